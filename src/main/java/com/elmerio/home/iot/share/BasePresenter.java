/*
 * Declares a presenter contract with a single no-argument start method for implementers to
 * provide.
 */
package com.elmerio.home.iot.share;

public interface BasePresenter {
    void start();
}
