package com.zenlavia.trust.net;

class GetExtParaCmd$1$4 implements Runnable {
   final GetExtParaCmd$1 callback;
   final String owner;

   GetExtParaCmd$1$4(GetExtParaCmd$1 callback, String owner) {
      this.callback = callback;
      this.owner = owner;
   }

   public void run() {
      this.callback.listener.onFailure(this.owner);
   }
}
