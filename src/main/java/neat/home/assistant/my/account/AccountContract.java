/*
 * Pairs presenter and view callbacks for the account logout confirmation.
 */
package neat.home.assistant.my.account;

public interface AccountContract {

    public interface Presenter {
        void exit();
    }

    public interface View {
        void exit();
    }
}
