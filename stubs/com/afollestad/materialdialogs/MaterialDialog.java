// Stand-in for material-dialogs 0.9's MaterialDialog and its Builder (com.afollestad.materialdialogs),
// over an AppCompat AlertDialog: the served library needs the old support library, which cannot be
// linked beside AndroidX here. Only the Builder calls the app makes.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Builds an AppCompat AlertDialog from the Builder's settings. The constructor adds an edit field
 * when an input callback is set, otherwise a list when items are set, plus text buttons. Once the
 * views exist, onCreate applies gravities and colours and routes each button to onAction, which
 * calls back and then dismisses. Because this stub extends AlertDialog, it can be cast to one.
 * Material-dialogs 0.9's MaterialDialog cannot, since it extends a plain Dialog through
 * DialogBase. Only the Builder options shown here take effect.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    /** Called when the positive button is pressed, with the item chosen. */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private EditText input;
    private ListView list;

    protected MaterialDialog(final Builder b) {
        super(b.context);
        builder = b;
        setTitle(b.title);
        if (b.content != null) {
            setMessage(b.content);
        }
        setCancelable(b.cancelable);
        if (b.inputCallback != null) {
            input = new EditText(b.context);
            input.setHint(b.inputHint);
            input.setText(b.inputPrefill);
            input.setId(android.R.id.input);
            setView(input);
        } else if (b.items != null) {
            list = new ListView(b.context);
            boolean single = b.singleChoiceCallback != null;
            list.setAdapter(new ArrayAdapter<>(b.context, single
                    ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, b.items));
            if (single) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (b.selectedIndex >= 0) {
                    list.setItemChecked(b.selectedIndex, true);
                }
            } else {
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (b.listCallback != null) {
                            b.listCallback.onSelection(MaterialDialog.this, view, position, b.items.get(position));
                        }
                        dismiss();
                    }
                });
            }
            setView(list);
        }
        if (b.positiveText != null) {
            setButton(BUTTON_POSITIVE, b.positiveText, (DialogInterface.OnClickListener) null);
        }
        if (b.negativeText != null) {
            setButton(BUTTON_NEGATIVE, b.negativeText, (DialogInterface.OnClickListener) null);
        }
    }

    /** Buttons, gravities and colours exist once the dialog has built its views. */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = findViewById(androidx.appcompat.R.id.alertTitle);
        if (title != null && builder.titleGravity != null) {
            title.setGravity(builder.titleGravity.getGravityInt());
        }
        TextView message = findViewById(android.R.id.message);
        if (message != null) {
            if (builder.contentGravity != null) {
                message.setGravity(builder.contentGravity.getGravityInt());
            }
            if (builder.contentColor != null) {
                message.setTextColor(builder.contentColor);
            }
        }
        setUp(getButton(BUTTON_POSITIVE), DialogAction.POSITIVE, builder.positiveColor);
        setUp(getButton(BUTTON_NEGATIVE), DialogAction.NEGATIVE, builder.negativeColor);
        if (input != null) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkInputRange();
                }
            });
            checkInputRange();
        }
    }

    private void setUp(Button button, final DialogAction action, Integer color) {
        if (button == null) {
            return;
        }
        if (color != null) {
            button.setTextColor(color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(action);
            }
        });
    }

    /** With inputRange, the positive button works only for an input of that length. */
    private void checkInputRange() {
        Button positive = getButton(BUTTON_POSITIVE);
        if (positive != null && builder.inputMin >= 0) {
            int length = input.getText().length();
            positive.setEnabled(length >= builder.inputMin && length <= builder.inputMax);
        }
    }

    /** Calls back, then closes the dialog. */
    private void onAction(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            if (builder.onPositive != null) {
                builder.onPositive.onClick(this, action);
            }
            if (builder.inputCallback != null) {
                builder.inputCallback.onInput(this, input.getText());
            }
            if (builder.singleChoiceCallback != null) {
                int which = list.getCheckedItemPosition();
                View itemView = list.getChildAt(which - list.getFirstVisiblePosition());
                builder.singleChoiceCallback.onSelection(this, itemView != null ? itemView : list, which,
                        which >= 0 ? builder.items.get(which) : null);
            }
        } else if (builder.onNegative != null) {
            builder.onNegative.onClick(this, action);
        }
        dismiss();
    }

    public EditText getInputEditText() {
        return input;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private GravityEnum titleGravity;
        private GravityEnum contentGravity;
        private Integer contentColor;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer positiveColor;
        private Integer negativeColor;
        private boolean cancelable = true;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private InputCallback inputCallback;
        private int inputMin = -1;
        private int inputMax = Integer.MAX_VALUE;
        private List<CharSequence> items;
        private ListCallback listCallback;
        private ListCallbackSingleChoice singleChoiceCallback;
        private int selectedIndex = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentGravity(GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder inputRange(int min, int max) {
            this.inputMin = min;
            this.inputMax = max;
            return this;
        }

        /** An edit field; the callback gets its text when the positive button is pressed. */
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            this.items = new ArrayList<CharSequence>(items);
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = new ArrayList<>(Arrays.asList(items));
            return this;
        }

        /** A tap on an item closes the dialog and calls back. */
        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
