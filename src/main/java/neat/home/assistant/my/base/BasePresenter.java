/*
 * Marker interface with no methods that bounds BaseView's presenter type.
 */
package neat.home.assistant.my.base;

public interface BasePresenter {
}
