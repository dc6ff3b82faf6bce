/*
 * A TimerTask that loops while StandardHIDController.pollingRunning is true, calls
 * CheckForJoysticks whenever pollingEnabled is set, and waits intervalSeconds between rounds.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils.controller;

import java.util.TimerTask;

final class JoystickPollTask extends TimerTask {
    final int intervalSeconds;
    JoystickPollTask(int intervalSeconds){
        this.intervalSeconds=intervalSeconds;
    }

    public void run() {
        try {
            while (StandardHIDController.pollingRunning) {
                if (StandardHIDController.pollingEnabled) {
                    try {
                        StandardHIDController.CheckForJoysticks();
                    }catch (Exception e){}
                }
                // An interval of 5 sleeps 5000 ms. An interrupted sleep throws, and the outer
                // catch then ends the loop.
                Thread.sleep(1000 * intervalSeconds);
            }

        } catch (Exception e) {}
    }
}
