package neat.home.assistant.share.bottomsheet;

/**
 * The share screens' bottom sheet: the same sheet as the "my" screens'.
 */
public class BottomPopUpDialog extends neat.home.assistant.my.widget.bottomsheet.BottomPopUpDialog {
}
