package com.zenlavia.trust.net;

class GetExtParaCmd$1$2 implements Runnable {
   final GetExtParaCmd$1 callback;

   GetExtParaCmd$1$2(GetExtParaCmd$1 callback) {
      this.callback = callback;
   }

   public void run() {
      this.callback.listener.onEmpty();
   }
}
