/*
 * Holds one PTZ command as plain fields set one by one; the live-view presenter fills all five and
 * queues the bean under message code 36.
 */
package com.ml.yunmonitord.model;

/**
 * A PTZ command for one channel.
 */
public class I8HPtzControlBean {
    private long UserId;
    private int Channel;
    private int Command;
    /**
     * The live-view presenter sends 0 here from onRemoteListener and 1 from onRemoteListenerStop.
     */
    private int Stop;
    private int Speed;

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long UserId) {
        this.UserId = UserId;
    }

    public int getChannel() {
        return Channel;
    }

    public void setChannel(int Channel) {
        this.Channel = Channel;
    }

    public int getCommand() {
        return Command;
    }

    public void setCommand(int Command) {
        this.Command = Command;
    }

    public int getStop() {
        return Stop;
    }

    public void setStop(int Stop) {
        this.Stop = Stop;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int Speed) {
        this.Speed = Speed;
    }

}
