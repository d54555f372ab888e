package com.garletor.tuner.bean;

/** A WeChat payment result posted on the event bus; errCode 0 means paid. */
public class MessageEvent {
    public int errCode;
}
