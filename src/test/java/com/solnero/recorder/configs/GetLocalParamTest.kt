/*
 * A Robolectric test of GetLocalParam: it reads the defaults first, then assigns several settings
 * and checks that each reads back equal.
 */
package com.solnero.recorder.configs

import com.solnero.recorder.model.entity.CameraDirection
import com.solnero.recorder.model.entity.RecordModelEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetLocalParamTest {

    @Test
    fun settingsAreKeptAcrossANewRead() {
        // The defaults are read before anything is assigned, so these asserts depend on nothing
        // having written the settings earlier in this test.
        assertEquals(-1, GetLocalParam.loginType)
        assertEquals(CameraDirection(0, 50), GetLocalParam.horizontalCameraParam)

        GetLocalParam.loginType = 2
        GetLocalParam.firstAuth = false
        GetLocalParam.verticalCameraParam = CameraDirection(10, 20, 300, 300)
        GetLocalParam.recordModelEntity = RecordModelEntity().apply { countdown = 2 }

        assertEquals(2, GetLocalParam.loginType)
        assertEquals(false, GetLocalParam.firstAuth)
        assertEquals(CameraDirection(10, 20, 300, 300), GetLocalParam.verticalCameraParam)
        // Only countdown is compared, so the entity read back need not be the same object that was
        // assigned.
        assertEquals(2, GetLocalParam.recordModelEntity.countdown)
    }
}
