package androidx.cardview;

public final class R {
   private R() {
   }

   public final static class attr {
      public static final int cardBackgroundColor = 0x7f0400ad;
      public static final int cardCornerRadius = 0x7f0400ae;
      public static final int cardElevation = 0x7f0400af;
      public static final int cardMaxElevation = 0x7f0400b1;
      public static final int cardPreventCornerOverlap = 0x7f0400b2;
      public static final int cardUseCompatPadding = 0x7f0400b3;
      public static final int cardViewStyle = 0x7f0400b4;
      public static final int contentPadding = 0x7f040115;
      public static final int contentPaddingBottom = 0x7f040116;
      public static final int contentPaddingLeft = 0x7f040118;
      public static final int contentPaddingRight = 0x7f040119;
      public static final int contentPaddingTop = 0x7f04011b;

      private attr() {
      }
   }

   public final static class color {
      public static final int cardview_dark_background = 0x7f06004c;
      public static final int cardview_light_background = 0x7f06004d;
      public static final int cardview_shadow_end_color = 0x7f06004e;
      public static final int cardview_shadow_start_color = 0x7f06004f;

      private color() {
      }
   }

   public final static class dimen {
      public static final int cardview_compat_inset_shadow = 0x7f07005c;
      public static final int cardview_default_elevation = 0x7f07005d;
      public static final int cardview_default_radius = 0x7f07005e;

      private dimen() {
      }
   }

   public final static class style {
      public static final int Base_CardView = 0x7f120018;
      public static final int CardView = 0x7f1200ef;
      public static final int CardView_Dark = 0x7f1200f0;
      public static final int CardView_Light = 0x7f1200f1;

      private style() {
      }
   }

   public final static class styleable {
      public static final int[] CardView = {0x101013f, 0x1010140, 0x7f0400ad, 0x7f0400ae, 0x7f0400af, 0x7f0400b1, 0x7f0400b2, 0x7f0400b3, 0x7f040115, 0x7f040116, 0x7f040118, 0x7f040119, 0x7f04011b};
      public static final int CardView_android_minHeight = 1;
      public static final int CardView_android_minWidth = 0;
      public static final int CardView_cardBackgroundColor = 2;
      public static final int CardView_cardCornerRadius = 3;
      public static final int CardView_cardElevation = 4;
      public static final int CardView_cardMaxElevation = 5;
      public static final int CardView_cardPreventCornerOverlap = 6;
      public static final int CardView_cardUseCompatPadding = 7;
      public static final int CardView_contentPadding = 8;
      public static final int CardView_contentPaddingBottom = 9;
      public static final int CardView_contentPaddingLeft = 10;
      public static final int CardView_contentPaddingRight = 11;
      public static final int CardView_contentPaddingTop = 12;

      private styleable() {
      }
   }
}
