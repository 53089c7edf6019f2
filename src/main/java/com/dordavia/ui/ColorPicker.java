package com.dordavia.ui;

/**
 * Colour choosing: the listener told of a chosen colour.
 */
public class ColorPicker {

    public interface IColorListener {
        /**
         * arg: the colour's place in the picker.
         */
        void getColor(int color, int arg);
    }
}
