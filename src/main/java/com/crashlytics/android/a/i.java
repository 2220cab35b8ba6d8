package com.crashlytics.android.a;

import e.a.a.a.f_2;

class i implements Runnable {
   final j c;
   final J.a_2 a;
   final boolean b;

   /**
    * Task that hands one event to the Answers handler and, if flushAfter is true, flushes at once.
    * Any exception from either step is logged, not thrown.
    */
   i(j answers, J.a_2 event, boolean flushAfter) {
      this.c = answers;
      this.a = event;
      this.b = flushAfter;
   }

   public void run() {
      try {
         this.c.h.a(this.a);
         if(this.b) {
            this.c.h.a();
         }
      } catch (Exception e) {
         f_2.e().c("Answers", "Failed to process event", e);
      }

   }
}
