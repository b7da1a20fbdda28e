/*
 * Views get their presenter of type T via setPresenter.
 */
package com.elmerio.home.iot.deviceadd;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
