package com.garletor.tuner.activity;

import fn.UnaryFunction;

import streams.Condition;
import streams.Mapper;
import streams.Receiver;

public final class SplashActionHandler implements Condition, Receiver, Mapper {
    public final UnaryFunction source;

    public SplashActionHandler(UnaryFunction source) {
        this.source = source;
    }

    @Override
    public boolean test(Object t) {
        return SplashActivity$showAdvert$2.isFinalTick(this.source, t);
    }

    @Override
    public void receive(Object t) {
        SplashActivity.invokeNextAction(this.source, t);
    }

    @Override
    public Object apply(Object t) {
        return SplashActivity.invokeFlatMapper(this.source, t);
    }
}
