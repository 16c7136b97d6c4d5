// Part of the stand-in for the pin lock view library (see PinLockView): the listener of the typed PIN.
package com.andrognito.pinlockview;

public interface PinLockListener {

    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
