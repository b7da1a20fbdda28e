/*
 * Presenter contract with a single start entry point.
 */
package com.elmerio.home.iot.deviceadd;

public interface BasePresenter {

    void start();

}
