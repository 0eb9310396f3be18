/*
 * Wraps one shared Otto bus in a singleton that exposes register, unregister and post. Each call
 * catches and discards any exception the bus throws. A failed call, such as unregistering an
 * object that was never registered, therefore returns normally and has no effect.
 */
package com.garmerex.helper;

import com.squareup.otto.Bus;

/**
 * Wrapper around the OTTO Bus (exception catching)
 */
public final class BusHelper {

    /*
    	Statics
     */

    private static BusHelper instance = new BusHelper();
    public static BusHelper getInstance() {
        if (instance == null) {
            instance = new BusHelper();
        }
        return instance;
    }

	/*
		Constructor
	 */

    private BusHelper() { }

	/*
		Methods
	 */

    private final Bus BUS = new Bus();

    public void register(Object object) {
        try {
            BUS.register(object);
        } catch (Exception e) {
        }
    }

    public void unregister(Object object) {
        try {
            BUS.unregister(object);
        } catch (Exception e) {
        }
    }

    public void post(Object event) {
        try {
            BUS.post(event);
        } catch (Exception e) {
        }
    }
}
