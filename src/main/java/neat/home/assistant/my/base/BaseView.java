/*
 * Generic view contract whose presenter, injected via setPresenter, must implement BasePresenter.
 */
package neat.home.assistant.my.base;

public interface BaseView<Presenter extends BasePresenter> {
    void setPresenter(Presenter presenter);
}
