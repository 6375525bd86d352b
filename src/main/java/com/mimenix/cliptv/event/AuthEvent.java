/*
 * Holds one integer status fixed at construction; the -100 initializer is always overwritten.
 */
package com.mimenix.cliptv.event;

public class AuthEvent {
    private int status = -100;

    public AuthEvent(int status) {
        this.status = status;
    }

    public int getStatus(){
        return status;
    }
}
