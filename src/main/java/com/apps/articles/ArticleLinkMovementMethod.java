/*
 * Makes links in a TextView open the in-app image viewer instead of a browser. withContext stores
 * the context in a static field and returns one shared instance, so the context from the latest
 * call is the one used to start the activity.
 */
package com.apps.articles;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ArticleLinkMovementMethod extends LinkMovementMethod {

	   private static ArticleLinkMovementMethod instance = new ArticleLinkMovementMethod();
	   
	   private static Context context;
	   
	 
	   public static ArticleLinkMovementMethod withContext(Context context) {
	      ArticleLinkMovementMethod.context = context;   
		  return instance;
	   }
	 

	   @Override	 
	   public boolean onTouchEvent(TextView widget,	 
	                               Spannable buffer, MotionEvent event)	 
	   {	 
	       if (event.getAction() != MotionEvent.ACTION_UP)	 
	       {	 
	           return super.onTouchEvent(widget, buffer, event);	 
	       }	 
         
	       // Turns the touch into a character offset by removing padding and adding scroll. A tap
	       // at x=100 with 16 px left padding and no scroll lands at x=84 in layout coordinates.
	       int x = (int) event.getX();	 
	       int y = (int) event.getY();	 
         
	       x -= widget.getTotalPaddingLeft();	 
	       y -= widget.getTotalPaddingTop();	 
         
	       x += widget.getScrollX();	 
	       y += widget.getScrollY();	 
         
	       Layout layout = widget.getLayout();	 
	       int line = layout.getLineForVertical(y);	 
	       int off = layout.getOffsetForHorizontal(line, x);	 
         
	       URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);	 
         
	       // Only the first link span at that offset is used, and its URL becomes the
	       // ARTICLE_IMAGE extra.
	       if (link.length != 0)	 
	       {	
	    	   String url = link[0].getURL();
	    	   
	    	   Intent intent = new Intent(context,ImageActivity.class);
	    	   
	    	   intent.putExtra("ARTICLE_IMAGE", url);
	    	   
	    	   intent.putExtra("ARTICLE_IMAGE_TEXT", "frfrf");
	    	   
	    	   context.startActivity(intent);

			   
			   return true; 
	       }
           return super.onTouchEvent(widget, buffer, event);	 
	    }


}
