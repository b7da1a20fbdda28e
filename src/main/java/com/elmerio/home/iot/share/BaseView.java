/*
 * Declares a view contract whose implementers receive their presenter, typed by the parameter T.
 */
package com.elmerio.home.iot.share;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
