package com.garletor.tuner.bean;

import java.util.List;

/**
 * One tuning: its name (tune), key (vote) and the seven strings from the first.
 */
public class SongBean {
    public String tune;
    public String vote;
    public List<ListBean> list;

    public SongBean(String tune, String vote, List<ListBean> list) {
        this.tune = tune;
        this.vote = vote;
        this.list = list;
    }

    public String getTune() {
        return tune;
    }

    public String getVote() {
        return vote;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A string's note: its pitch is the base pitch divided by base, raised by power semitones.
     */
    public static class ListBean {
        public String name;
        public int base;
        public int power;

        public ListBean(String name, int base, int power) {
            this.name = name;
            this.base = base;
            this.power = power;
        }

        public String getName() {
            return name;
        }

        public int getBase() {
            return base;
        }

        public int getPower() {
            return power;
        }
    }
}
