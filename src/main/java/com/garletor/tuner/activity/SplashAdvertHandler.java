package com.garletor.tuner.activity;

import fn.UnaryFunction;

import streams.Mapper;
import streams.Receiver;

public final class SplashAdvertHandler implements Mapper, Receiver {
    public final UnaryFunction source;

    public SplashAdvertHandler(UnaryFunction source) {
        this.source = source;
    }

    @Override
    public Object apply(Object t) {
        return SplashActivity$showAdvert$2.castTick(this.source, t);
    }

    @Override
    public void receive(Object t) {
        SplashActivity.invokeSubscribeAction(this.source, t);
    }
}
