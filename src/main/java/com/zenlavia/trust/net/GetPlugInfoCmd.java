/*
 * Fetches the plugin list. getPlugInfo posts a base request, and the callback parses the reply
 * with lenient Gson into ResponseStructure. Each outcome becomes a Runnable posted through the
 * inherited mHandler, so the listener runs on that handler. Raw replies and transport errors are
 * also written to the debug log.
 */
package com.zenlavia.trust.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlavia.trust.data.PlugInfo;
import com.zenlavia.trust.data.PlugListInfo;
import com.zenlavia.trust.net.listeners.OnGetPlugInfoListener;

import java.util.List;

import org.tengxin.sv.C;
import org.tengxin.sv.x;
import org.tengxin.sv.y;

public class GetPlugInfoCmd extends C {
   public void getPlugInfo(OnGetPlugInfoListener listener) {
      // Each call builds a fresh callback that holds this command, for its handler, and the given
      // listener.
      this.firePostCommand("https://api.plugin-trust.example/trust/v1/plugin/list.json", new PlugBaseRequest(), new PlugInfoCallback(this, listener));
   }

   private static class PlugInfoCallback extends x {
      final GetPlugInfoCmd cmd;
      final OnGetPlugInfoListener listener;

      PlugInfoCallback(GetPlugInfoCmd cmd, OnGetPlugInfoListener listener) {
         this.cmd = cmd;
         this.listener = listener;
      }

      @Override
      public void onFailure(int code, y obj, String owner) {
         this.cmd.mHandler.post(new NotifyFailure(this, owner));
         // The failure is posted first and then logged; owner serves as both the message and the
         // log text.
         Log.d("getpluginfoerror", owner);
      }

      @Override
      public void onSuccess(int code, y obj, String owner) {
         // Logs the raw body before parsing, so malformed replies can be seen even when they end
         // in onFailure.
         Log.d("getpluginfosuc", obj.getResult());

         try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.setLenient().create();
            ResponseStructure structure = gson.fromJson(obj.getResult(), ResponseStructure.class);
            // Under SUCCESS, return_msg must be non-null or this check throws, and the catch posts
            // it as a failure.
            if(!"SUCCESS".equals(structure.getReturn_code()) || structure.getReturn_msg().records_number <= 0) {
               // Exactly zero records is reported as "none found" even under a non-SUCCESS code.
               // After that, err_detail is checked, and then a generic failure is used.
               if(structure.getReturn_msg() != null && structure.getReturn_msg().getRecords_number() == 0) {
                  // Example: return_code FAIL with records_number 0 still ends in onNotFound
                  // rather than onFailure.
                  this.cmd.mHandler.post(new NotifyNotFound(this));
               } else if(structure.getErr_detail() != null) {
                  // Example: return_code SUCCESS with records_number -1 enters this branch; with
                  // no err_detail, the message becomes "get plug info fail".
                  this.cmd.mHandler.post(new NotifyFailure(this, structure.getErr_detail()));
               } else {
                  this.cmd.mHandler.post(new NotifyFailure(this, "get plug info fail"));
               }
            } else {
               // Reached only with SUCCESS and a record count above zero.
               List<PlugInfo> plugs = structure.getReturn_msg().getList();
               // plugs is passed on exactly as Gson produced it, so a reply with a positive count
               // but no list reaches onSuccess as null.
               this.cmd.mHandler.post(new NotifySuccess(this, plugs));
            }
         } catch (Exception e) {
            e.printStackTrace();
            // The exception's toString, its class name plus message, becomes the failure message.
            this.cmd.mHandler.post(new NotifyFailure(this, e.toString()));
         }

      }
   }

   private static class NotifySuccess implements Runnable {
      final PlugInfoCallback callback;
      final List<PlugInfo> plugs;

      NotifySuccess(PlugInfoCallback callback, List<PlugInfo> plugs) {
         this.callback = callback;
         this.plugs = plugs;
      }

      public void run() {
         this.callback.listener.onSuccess(this.plugs);
      }
   }

   private static class NotifyNotFound implements Runnable {
      final PlugInfoCallback callback;

      NotifyNotFound(PlugInfoCallback callback) {
         this.callback = callback;
      }

      public void run() {
         // Runs listener.onNotFound, the zero-records outcome.
         this.callback.listener.onNotFound();
      }
   }

   private static class NotifyFailure implements Runnable {
      final PlugInfoCallback callback;
      final String msg;

      NotifyFailure(PlugInfoCallback callback, String msg) {
         this.callback = callback;
         this.msg = msg;
      }

      public void run() {
         this.callback.listener.onFailure(this.msg);
      }
   }

   private static class ResponseStructure {
      private String return_code;
      /**
       * return_msg may be null: a reply without it still parses, and the null checks above handle
       * it.
       */
      private PlugListInfo return_msg;
      private String err_detail;

      public String getReturn_code() {
         return this.return_code;
      }

      public PlugListInfo getReturn_msg() {
         return this.return_msg;
      }

      public String getErr_detail() {
         return this.err_detail;
      }
   }
}
