import java.util.Timer;

import javax.microedition.midlet.MIDlet;

  public final class NetworkController {
  //current state
  int state;
  //URL of the current request
  String url;
  /**
   * Text for a failed connection.
   */
  String connectionErrorText = "Connection Error!";
  //Server side error text
  String serverErrorText = "Server Error!";
  //Number of times a request has been retried after failed
  int retries = 0;
  //Busy flag
  boolean busy = false;
  //Set when the connection failed
  boolean connectionFailed = false;
  //cancelled
  boolean cancelled = false;
  //Body of the last reply
  String responseText;
  //Game canvas listener
  MainCanvas listener = null;
  //Create a new handler with a MIDLet instance
  NetworkController(MIDlet midletInstance , MainCanvas canvasInstance) {
  //Create timer (not kept)
  new Timer();
  //Save the canvas listener
  listener = canvasInstance;
  }
  /**
   * A nextState of 0 keeps the current state and starts no worker. States 1 to 18 each start one
   * new worker, and any other value starts none.
   */
  public final void fetch(String requestUrl , int nextState) {
  //Reset params
  busy = false;
  // These flags are cleared on every call, even when no worker is started.
  connectionFailed = false;
  responseText = null;
  url = null;
  //Set the URL
  url = requestUrl;
  //Change State If Required
  if(nextState != 0)
  state = nextState;
  //Handle the new state, every known state starts a worker
  switch(nextState) {
  // Only cases 1 and 2 swallow exceptions from starting the worker. In the other cases they reach
  // the caller.
  case 1:
  try{
       startWorker();
       }
       catch(Exception e) {}
       break;
  case 2:
      try{
       startWorker();
       }
       catch(Exception e) {
       }
       break;
  case 3:
           startWorker();
           break;
  case 4:
  	startWorker();
  	break;
   case 5:
           startWorker();
           break;
   case 6:
           startWorker();
           break;
  case 7:
         	startWorker();
         	break;
  case 8:
  	startWorker();
  	break;
  case 9:
  startWorker();
  break;
  case 10:
  	startWorker();
  	break;
  case 11:
        	startWorker();
        	break;
  case 12:
  	startWorker();
  	break;
  case 13:
  	startWorker();
  	break;
  case 14:
  	startWorker();
  	break;
  case 15:
          startWorker();
          break;
  case 16:
          startWorker();
          break;
  case 17:
          startWorker();
          break;
  case 18:
          startWorker();
          break;
  }
  }
 
  //Start a new worker thread
  private void startWorker() {
  try {
  // A new fetch thread is started on every call, whether or not an earlier one is still running.
  HttpFetchThread fetcher = new HttpFetchThread(this);
  fetcher.start();
  // The caller is blocked for 80 ms after the start. An interrupt is only printed, and the fetcher
  // keeps running.
  Thread.sleep(80);
  } catch(InterruptedException ex) {
  ex.printStackTrace();
  }
  }
  }
