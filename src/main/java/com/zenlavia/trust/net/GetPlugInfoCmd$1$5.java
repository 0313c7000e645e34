package com.zenlavia.trust.net;

class GetPlugInfoCmd$1$5 implements Runnable {
   final GetPlugInfoCmd$1 callback;
   final String owner;

   GetPlugInfoCmd$1$5(GetPlugInfoCmd$1 callback, String owner) {
      this.callback = callback;
      this.owner = owner;
   }

   public void run() {
      this.callback.listener.onFailure(this.owner);
   }
}
