package com.zenlavia.trust.net;

class GetPlugInfoCmd$1$3 implements Runnable {
   final GetPlugInfoCmd$1 callback;
   final GetPlugInfoCmd$ResponseStructure structure;

   GetPlugInfoCmd$1$3(GetPlugInfoCmd$1 callback, GetPlugInfoCmd$ResponseStructure structure) {
      this.callback = callback;
      this.structure = structure;
   }

   public void run() {
      this.callback.listener.onFailure(this.structure.getErr_detail());
   }
}
