package com.garletor.tuner.data.db;

import persistence.BaseDatabase;

public abstract class AppDatabase extends BaseDatabase {

}
