package com.zenlavia.trust.net;

class GetExtParaCmd$1$3 implements Runnable {
   final GetExtParaCmd$1 callback;
   final GetExtParaCmd$ResponseStructure structure;

   GetExtParaCmd$1$3(GetExtParaCmd$1 callback, GetExtParaCmd$ResponseStructure structure) {
      this.callback = callback;
      this.structure = structure;
   }

   public void run() {
      this.callback.listener.onFailure(this.structure.getErr_detail());
   }
}
