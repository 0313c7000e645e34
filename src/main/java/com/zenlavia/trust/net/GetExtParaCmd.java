package com.zenlavia.trust.net;

import com.zenlavia.trust.net.listeners.OnGetExtParaListener;

import org.tengxin.sv.C;

public class GetExtParaCmd extends C {
   public void getExtPara(OnGetExtParaListener listener) {
      this.firePostCommand("https://api.plugin-trust.example/trust/v1/plugin/ext_para.json", new PlugBaseRequest(), new GetExtParaCmd$1(this, listener));
   }
}
