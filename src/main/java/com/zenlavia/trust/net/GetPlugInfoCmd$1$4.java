package com.zenlavia.trust.net;

class GetPlugInfoCmd$1$4 implements Runnable {
   final GetPlugInfoCmd$1 callback;

   GetPlugInfoCmd$1$4(GetPlugInfoCmd$1 callback) {
      this.callback = callback;
   }

   public void run() {
      this.callback.listener.onFailure("get plug info fail");
   }
}
