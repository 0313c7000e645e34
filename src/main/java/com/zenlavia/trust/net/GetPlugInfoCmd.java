package com.zenlavia.trust.net;

import com.zenlavia.trust.net.listeners.OnGetPlugInfoListener;

import org.tengxin.sv.C;

public class GetPlugInfoCmd extends C {
   public void getPlugInfo(OnGetPlugInfoListener listener) {
      this.firePostCommand("https://api.plugin-trust.example/trust/v1/plugin/list.json", new PlugBaseRequest(), new GetPlugInfoCmd$1(this, listener));
   }
}
