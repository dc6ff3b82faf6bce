/*
 * Holds one X and Y axis pair, an index that starts at -1, and a flags word for a
 * StandardHIDController.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils.controller;

class AxisState {
    double axisX;
    double axisY;
    int axisIndex;
    final StandardHIDController controller;
    int flags;

    AxisState(StandardHIDController controller){
        this.controller=controller;
        axisIndex = -1;
        flags = 0;
    }
}
