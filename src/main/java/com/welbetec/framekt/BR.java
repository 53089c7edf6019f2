package com.welbetec.framekt;

/**
 * Note =======================
 * 功能描述：空的BR类
 * =======================
 */
public class BR {
}
