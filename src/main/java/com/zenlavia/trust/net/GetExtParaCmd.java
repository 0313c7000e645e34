/*
 * Fetches extension parameters. getExtPara posts a base request, and the callback parses the JSON
 * reply with Gson into ResponseStructure. Every outcome is wrapped in a small Runnable and posted
 * through the inherited mHandler, so the listener is called on that handler rather than on the
 * thread that delivers the reply. SUCCESS with a non-empty map goes to onSuccess and an empty map
 * to onEmpty. Any other code, or any parse error, goes to onFailure.
 */
package com.zenlavia.trust.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlavia.trust.data.ExtParaInfo;
import com.zenlavia.trust.net.listeners.OnGetExtParaListener;

import java.util.Map;

import org.tengxin.sv.C;
import org.tengxin.sv.x;
import org.tengxin.sv.y;

public class GetExtParaCmd extends C {
   public void getExtPara(OnGetExtParaListener listener) {
      // The new PlugBaseRequest carries only the shared fields. The callback keeps this command so
      // it can reach the handler, and keeps the listener so it can report.
      this.firePostCommand("https://api.plugin-trust.example/trust/v1/plugin/ext_para.json", new PlugBaseRequest(), new ExtParaCallback(this, listener));
   }

   private static class ExtParaCallback extends x {
      final GetExtParaCmd cmd;
      final OnGetExtParaListener listener;

      ExtParaCallback(GetExtParaCmd cmd, OnGetExtParaListener listener) {
         this.cmd = cmd;
         this.listener = listener;
      }

      @Override
      public void onFailure(int code, y obj, String owner) {
         // Failure is posted on mHandler with owner as the message.
         this.cmd.mHandler.post(new NotifyFailure(this, owner));
      }

      @Override
      public void onSuccess(int code, y obj, String owner) {
         // Any exception here, such as a null return_msg or para map, is posted as a failure.
         try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names, instead
            // of failing.
            Gson gson = gsonBuilder.setLenient().create();
            ResponseStructure structure = gson.fromJson(obj.getResult(), ResponseStructure.class);
            // Comparing from the literal side means a missing return_code does not throw; it
            // simply counts as a failure, with err_detail as the message.
            if("SUCCESS".equals(structure.getReturn_code())) {
               Map<String, String> ret = structure.getReturn_msg().getPara();
               // An empty para map is posted separately from a filled one.
               if(ret.size() > 0) {
                  this.cmd.mHandler.post(new NotifySuccess(this, ret));
               } else {
                  this.cmd.mHandler.post(new NotifyEmpty(this));
               }
            } else {
               this.cmd.mHandler.post(new NotifyFailure(this, structure.getErr_detail()));
            }
         } catch (Exception e) {
            e.printStackTrace();
            this.cmd.mHandler.post(new NotifyFailure(this, e.toString()));
         }

      }
   }

   /**
    * Carries the parsed map to listener.onSuccess when the handler runs it.
    */
   private static class NotifySuccess implements Runnable {
      final ExtParaCallback callback;
      final Map<String, String> ret;

      NotifySuccess(ExtParaCallback callback, Map<String, String> ret) {
         this.callback = callback;
         this.ret = ret;
      }

      public void run() {
         this.callback.listener.onSuccess(this.ret);
      }
   }

   private static class NotifyEmpty implements Runnable {
      final ExtParaCallback callback;

      NotifyEmpty(ExtParaCallback callback) {
         this.callback = callback;
      }

      public void run() {
         this.callback.listener.onEmpty();
      }
   }

   private static class NotifyFailure implements Runnable {
      final ExtParaCallback callback;
      final String msg;

      NotifyFailure(ExtParaCallback callback, String msg) {
         this.callback = callback;
         this.msg = msg;
      }

      public void run() {
         this.callback.listener.onFailure(this.msg);
      }
   }

   /**
    * Gson fills these fields by matching JSON names exactly, so renaming a field stops that value
    * from being parsed.
    */
   private static class ResponseStructure {
      private String return_code;
      private ExtParaInfo return_msg;
      private String err_detail;

      public String getReturn_code() {
         return this.return_code;
      }

      public ExtParaInfo getReturn_msg() {
         return this.return_msg;
      }

      public String getErr_detail() {
         return this.err_detail;
      }
   }
}
