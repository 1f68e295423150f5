/*
 * Shows a table split into nine image parts. Each part is paired with a _pusto placeholder image
 * that takes its place when the part is hidden. Tapping a part swaps it for its placeholder, and
 * tapping the placeholder swaps it back. Two buttons hide or show all nine parts at once. Every
 * handler sets the two views of a pair to opposite visibilities. The headers are rendered from
 * layout markup, and a button scrolls back to the top. At the end of onCreate, each image gets
 * side padding chosen from the screen diagonal unless the orientation is portrait.
 */
package top.torlaza.index;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * All the image views are local variables in onCreate that the anonymous listeners capture. They
 * are reachable only through those listeners, not through fields.
 */
public class HELP_Compact_Tabl extends Activity {
	
	GrammarTextHelper utils = new GrammarTextHelper();
	/**
	 * This holds the last formatted string passed to Html.fromHtml. Each assignment in onCreate
	 * overwrites it, so afterwards it holds the markup of tvShpora_tabl2_.
	 */
	String text;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // This runs before setContentView and before any other GrammarTextHelper call in this
        // method, so the helper has the application context when the calls below use it.
        GrammarTextHelper.reserveContextHook(getApplicationContext()); //сохраняем контекст приложения
		
		setContentView(R.layout.help_compact_tabl);
		
		// This must follow setContentView, because findViewById(R.id.RL_T) returns null until the
		// layout is inflated.
		GrammarTextHelper.resizeLinearChildren(this, findViewById(R.id.RL_T), 0.0f);
				
        TextView tvShpora_tabl2 = findViewById(R.id.tvShpora_tabl2);        
        // The assignment inside the argument stores the formatted markup in the text field and
        // passes it to Html.fromHtml in one step.
        tvShpora_tabl2.setText(Html.fromHtml(this.text = GrammarTextHelper.formatMarkup(tvShpora_tabl2.getText().toString())));
        
        TextView tvShpora_tabl2_ = findViewById(R.id.tvShpora_tabl2_);        
        tvShpora_tabl2_.setText(Html.fromHtml(this.text = GrammarTextHelper.formatMarkup(tvShpora_tabl2_.getText().toString())));
        
        // These ids must exist in help_compact_tabl. Otherwise findViewById returns null and the
        // setOnClickListener calls below throw.
        Button button_close = findViewById(R.id.button_close_2);
        Button button_open = findViewById(R.id.button_open_2);
        
        // Parts 1 to 9 each pair a table image with its _pusto placeholder. Adding a part means a
        // new pair here, one line each in the close and open handlers, two toggle listeners, and
        // two setPadding calls in each orientation branch.
        ImageView imageViewShpora_tabl2_part_1 = findViewById(R.id.imageViewShpora_tabl2_part_1);
        ImageView imageViewShpora_tabl2_part_1_pusto = findViewById(R.id.imageViewShpora_tabl2_part_1_pusto);
        
        ImageView imageViewShpora_tabl2_part_2 = findViewById(R.id.imageViewShpora_tabl2_part_2);
        ImageView imageViewShpora_tabl2_part_2_pusto = findViewById(R.id.imageViewShpora_tabl2_part_2_pusto);
        
        ImageView imageViewShpora_tabl2_part_3 = findViewById(R.id.imageViewShpora_tabl2_part_3);
        ImageView imageViewShpora_tabl2_part_3_pusto = findViewById(R.id.imageViewShpora_tabl2_part_3_pusto);
        
        ImageView imageViewShpora_tabl2_part_4 = findViewById(R.id.imageViewShpora_tabl2_part_4);
        ImageView imageViewShpora_tabl2_part_4_pusto = findViewById(R.id.imageViewShpora_tabl2_part_4_pusto);
        
        ImageView imageViewShpora_tabl2_part_5 = findViewById(R.id.imageViewShpora_tabl2_part_5);
        ImageView imageViewShpora_tabl2_part_5_pusto = findViewById(R.id.imageViewShpora_tabl2_part_5_pusto);
        
        ImageView imageViewShpora_tabl2_part_6 = findViewById(R.id.imageViewShpora_tabl2_part_6);
        ImageView imageViewShpora_tabl2_part_6_pusto = findViewById(R.id.imageViewShpora_tabl2_part_6_pusto);
        
        ImageView imageViewShpora_tabl2_part_7 = findViewById(R.id.imageViewShpora_tabl2_part_7);
        ImageView imageViewShpora_tabl2_part_7_pusto = findViewById(R.id.imageViewShpora_tabl2_part_7_pusto);
        
        ImageView imageViewShpora_tabl2_part_8 = findViewById(R.id.imageViewShpora_tabl2_part_8);
        ImageView imageViewShpora_tabl2_part_8_pusto = findViewById(R.id.imageViewShpora_tabl2_part_8_pusto);
        
        ImageView imageViewShpora_tabl2_part_9 = findViewById(R.id.imageViewShpora_tabl2_part_9);        
        ImageView imageViewShpora_tabl2_part_9_pusto = findViewById(R.id.imageViewShpora_tabl2_part_9_pusto);
                
        // Hides every part and shows every placeholder. Each call sets one view independently, so
        // their order does not matter, and layout runs after the handler returns.
        button_close.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			
    			// Only visibility changes here. Padding set at the end of onCreate stays on the
    			// views whether they are shown or GONE.
    			imageViewShpora_tabl2_part_1.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_1_pusto.setVisibility(ImageView.VISIBLE);
    			imageViewShpora_tabl2_part_2.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_2_pusto.setVisibility(ImageView.VISIBLE);    	
    			imageViewShpora_tabl2_part_3.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_3_pusto.setVisibility(ImageView.VISIBLE);
    			imageViewShpora_tabl2_part_4.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_4_pusto.setVisibility(ImageView.VISIBLE);
    			imageViewShpora_tabl2_part_5.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_5_pusto.setVisibility(ImageView.VISIBLE);										
    			imageViewShpora_tabl2_part_6.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_6_pusto.setVisibility(ImageView.VISIBLE);    	
    			imageViewShpora_tabl2_part_7.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_7_pusto.setVisibility(ImageView.VISIBLE);
    			imageViewShpora_tabl2_part_8.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_8_pusto.setVisibility(ImageView.VISIBLE);
    			imageViewShpora_tabl2_part_9.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_9_pusto.setVisibility(ImageView.VISIBLE);
    	    	
    		}    
    	 });
        
        // Mirrors the close handler: every part becomes visible and every placeholder GONE. GONE
        // rather than INVISIBLE frees the space, so exactly one view of a pair fills its slot.
        button_open.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_1.setVisibility(ImageView.VISIBLE);
        		imageViewShpora_tabl2_part_1_pusto.setVisibility(ImageView.GONE);
        		imageViewShpora_tabl2_part_2.setVisibility(ImageView.VISIBLE);
        		imageViewShpora_tabl2_part_2_pusto.setVisibility(ImageView.GONE);
        		imageViewShpora_tabl2_part_3.setVisibility(ImageView.VISIBLE);
        		imageViewShpora_tabl2_part_3_pusto.setVisibility(ImageView.GONE);    
    			imageViewShpora_tabl2_part_4.setVisibility(ImageView.VISIBLE);
    			imageViewShpora_tabl2_part_4_pusto.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_5.setVisibility(ImageView.VISIBLE);
    			imageViewShpora_tabl2_part_5_pusto.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_6.setVisibility(ImageView.VISIBLE);
    			imageViewShpora_tabl2_part_6_pusto.setVisibility(ImageView.GONE); 
    			imageViewShpora_tabl2_part_7.setVisibility(ImageView.VISIBLE);
    			imageViewShpora_tabl2_part_7_pusto.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_8.setVisibility(ImageView.VISIBLE);
    			imageViewShpora_tabl2_part_8_pusto.setVisibility(ImageView.GONE);
    			imageViewShpora_tabl2_part_9.setVisibility(ImageView.VISIBLE);
    			imageViewShpora_tabl2_part_9_pusto.setVisibility(ImageView.GONE);
 	        }
	    	});
        
    	// Tapping a visible part hides it and shows its placeholder. Parts 2 to 9 repeat this
    	// pattern, and each pair touches only its own two views, so the other parts keep their
    	// state.
    	imageViewShpora_tabl2_part_1.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_1.setVisibility(ImageView.GONE);
        		imageViewShpora_tabl2_part_1_pusto.setVisibility(ImageView.VISIBLE);

 	        }
	    	}); 
 	    	
    	// Tapping the placeholder restores the part. For example, after button_close, tapping
    	// placeholder 1 shows part 1 while parts 2 to 9 stay hidden.
    	imageViewShpora_tabl2_part_1_pusto.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_1.setVisibility(ImageView.VISIBLE);
        		imageViewShpora_tabl2_part_1_pusto.setVisibility(ImageView.GONE);

 	        }
	    	});
    		    	
    	// Part 2 uses the same pair of handlers as part 1. Only the view names change, so a copy
    	// edited for a new part must rename both views in both listeners.
    	imageViewShpora_tabl2_part_2.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_2.setVisibility(ImageView.GONE);
        		imageViewShpora_tabl2_part_2_pusto.setVisibility(ImageView.VISIBLE);

 	        }
	    	}); 
	    	
    	imageViewShpora_tabl2_part_2_pusto.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_2.setVisibility(ImageView.VISIBLE);
        		imageViewShpora_tabl2_part_2_pusto.setVisibility(ImageView.GONE);

 	        }
	    	});
    		    	
    	imageViewShpora_tabl2_part_3.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_3.setVisibility(ImageView.GONE);
        		imageViewShpora_tabl2_part_3_pusto.setVisibility(ImageView.VISIBLE);

 	        }
	    	}); 
	    	
    	imageViewShpora_tabl2_part_3_pusto.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_3.setVisibility(ImageView.VISIBLE);
        		imageViewShpora_tabl2_part_3_pusto.setVisibility(ImageView.GONE);

 	        }
	    	});
    		    	
    	imageViewShpora_tabl2_part_4.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_4.setVisibility(ImageView.GONE);
        		imageViewShpora_tabl2_part_4_pusto.setVisibility(ImageView.VISIBLE);

 	        }
	    	}); 
	    	
    	imageViewShpora_tabl2_part_4_pusto.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_4.setVisibility(ImageView.VISIBLE);
        		imageViewShpora_tabl2_part_4_pusto.setVisibility(ImageView.GONE);

 	        }
	    	});
    		    	
    	imageViewShpora_tabl2_part_5.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_5.setVisibility(ImageView.GONE);
        		imageViewShpora_tabl2_part_5_pusto.setVisibility(ImageView.VISIBLE);

 	        }
	    	}); 
	    	
    	imageViewShpora_tabl2_part_5_pusto.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_5.setVisibility(ImageView.VISIBLE);
        		imageViewShpora_tabl2_part_5_pusto.setVisibility(ImageView.GONE);

 	        }
	    	});
    		    	
    	imageViewShpora_tabl2_part_6.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_6.setVisibility(ImageView.GONE);
        		imageViewShpora_tabl2_part_6_pusto.setVisibility(ImageView.VISIBLE);

 	        }
	    	}); 
	    	
    	imageViewShpora_tabl2_part_6_pusto.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_6.setVisibility(ImageView.VISIBLE);
        		imageViewShpora_tabl2_part_6_pusto.setVisibility(ImageView.GONE);

 	        }
	    	});
    		    	
    	imageViewShpora_tabl2_part_7.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_7.setVisibility(ImageView.GONE);
        		imageViewShpora_tabl2_part_7_pusto.setVisibility(ImageView.VISIBLE);

 	        }
	    	}); 
	    	
    	imageViewShpora_tabl2_part_7_pusto.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_7.setVisibility(ImageView.VISIBLE);
        		imageViewShpora_tabl2_part_7_pusto.setVisibility(ImageView.GONE);

 	        }
	    	});
    		    	
    	imageViewShpora_tabl2_part_8.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_8.setVisibility(ImageView.GONE);
        		imageViewShpora_tabl2_part_8_pusto.setVisibility(ImageView.VISIBLE);

 	        }
	    	}); 
	    	
    	imageViewShpora_tabl2_part_8_pusto.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_8.setVisibility(ImageView.VISIBLE);
        		imageViewShpora_tabl2_part_8_pusto.setVisibility(ImageView.GONE);

 	        }
	    	});
    		    	
    	imageViewShpora_tabl2_part_9.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_9.setVisibility(ImageView.GONE);
        		imageViewShpora_tabl2_part_9_pusto.setVisibility(ImageView.VISIBLE);

 	        }
	    	}); 
	    	
    	imageViewShpora_tabl2_part_9_pusto.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		
        		imageViewShpora_tabl2_part_9.setVisibility(ImageView.VISIBLE);
        		imageViewShpora_tabl2_part_9_pusto.setVisibility(ImageView.GONE);

 	        }
	    	});
    	
        	// Unlike the other labels, this text goes to Html.fromHtml without formatMarkup, so
        	// its layout string must already be plain HTML.
        	Button btnScrollToTopABC = findViewById(R.id.scrollToTop_links);   
        	btnScrollToTopABC.setText(Html.fromHtml(btnScrollToTopABC.getText().toString()));     
        
        	// Declared final because the anonymous listener below captures it.
        	final ScrollView myScroll=findViewById(R.id.Scroll);
        
        	btnScrollToTopABC.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			// Animates the ScrollView back to x 0, y 0, its top-left corner.
        			myScroll.smoothScrollTo(0, 0);
        		}
        	});
        		
        	// Read once here. The padding chosen from it stays fixed for the life of this Activity
        	// instance.
        	double displayDiagonal = GrammarTextHelper.screenDiagonal(getApplicationContext());
        		
        	// side padding of the table images in landscape, by screen diagonal
        	int sidePadding;
        	// The bounds are half-open, so a diagonal of exactly 5.5 gets 400, not 250. setPadding
        	// takes raw pixels, so sidePadding is not scaled by density. For example, a diagonal of 5.0
        	// gives sidePadding = 250, which takes 500 px of width from each image.
        	if (displayDiagonal < 4.5) {sidePadding = 150;}
        	else if (displayDiagonal < 5.5) {sidePadding = 250;}
        	else if (displayDiagonal < 6.5) {sidePadding = 400;}
        	else if (displayDiagonal < 9.5) {sidePadding = 450;}
        	else {sidePadding = 500;}
        	    	
        	// Only portrait is tested. Every other orientation code gets sidePadding. Both
        	// images of each pair get the same padding, so swapping a part with its placeholder
        	// does not shift the table sideways. Padding is set only here in onCreate.
        	if (GrammarTextHelper.orientationCode(getResources().getConfiguration()) == Configuration.ORIENTATION_PORTRAIT) {
        		// Portrait clears the padding on all 18 views, so the images use the full width.
        		imageViewShpora_tabl2_part_1.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_1_pusto.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_2.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_2_pusto.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_3.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_3_pusto.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_4.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_4_pusto.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_5.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_5_pusto.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_6.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_6_pusto.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_7.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_7_pusto.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_8.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_8_pusto.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_9.setPadding(0,0,0,0);
				imageViewShpora_tabl2_part_9_pusto.setPadding(0,0,0,0);
			}
			else {
        		// Each of the 18 views gets sidePadding on the left and right and none on the top
        		// and bottom. For example, a diagonal of 7.0 falls under 9.5 but not under 6.5, so
        		// each image is inset 450 on each side.
        		imageViewShpora_tabl2_part_1.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_1_pusto.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_2.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_2_pusto.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_3.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_3_pusto.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_4.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_4_pusto.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_5.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_5_pusto.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_6.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_6_pusto.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_7.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_7_pusto.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_8.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_8_pusto.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_9.setPadding(sidePadding,0,sidePadding,0);
				imageViewShpora_tabl2_part_9_pusto.setPadding(sidePadding,0,sidePadding,0);
			}

	}
	
	/**
	 * Closes the screen. The View parameter lets it serve as a click handler.
	 */
	public void Back(View v) {finish();}
}
