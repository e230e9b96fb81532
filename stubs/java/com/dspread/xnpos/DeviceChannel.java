package com.dspread.xnpos;

import android.content.Context;

/**
 * Stand-in for the card reader library's channel to the reader (not served; a reader is a
 * device): what a channel does, and the flag that cancels a read in progress.
 */
public abstract class DeviceChannel {
    private volatile boolean cancelled;

    public abstract boolean init(Context context);

    public abstract void setAddress(String address);

    public abstract boolean open();

    public abstract void write(byte[] data);

    public abstract byte[] read();

    public abstract void close();

    public abstract void release();

    public abstract String getDeviceName();

    public abstract boolean isActive();

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
