package com.zenlavia.trust.net;

import java.util.Map;

class GetExtParaCmd$1$1 implements Runnable {
   final GetExtParaCmd$1 callback;
   final Map<String, String> ret;

   GetExtParaCmd$1$1(GetExtParaCmd$1 callback, Map<String, String> ret) {
      this.callback = callback;
      this.ret = ret;
   }

   public void run() {
      this.callback.listener.onSuccess(this.ret);
   }
}
