// Stand-in for material-dialogs 0.9's DialogAction (com.afollestad.materialdialogs): the served
// library needs the old support library, which cannot be linked beside AndroidX here.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
