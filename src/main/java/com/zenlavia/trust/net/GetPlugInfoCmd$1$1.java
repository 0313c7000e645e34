package com.zenlavia.trust.net;

import com.zenlavia.trust.data.PlugInfo;

import java.util.List;

class GetPlugInfoCmd$1$1 implements Runnable {
   final GetPlugInfoCmd$1 callback;
   final List<PlugInfo> plugs;

   GetPlugInfoCmd$1$1(GetPlugInfoCmd$1 callback, List<PlugInfo> plugs) {
      this.callback = callback;
      this.plugs = plugs;
   }

   public void run() {
      this.callback.listener.onSuccess(this.plugs);
   }
}
