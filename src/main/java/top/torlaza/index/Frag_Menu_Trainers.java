/*
 * Builds the trainers menu screen. onCreateView inflates the layout, turns the markup in each
 * label into styled text, attaches click handlers and sets side padding on the cheat-sheet images
 * before it returns the root view. Each click handler on a button in buttonIds first calls
 * selectButton, which writes the button's array position into the static
 * MainActivity.selectedTrainersButton and repaints the listed buttons so only that one is
 * highlighted. The handler then starts an activity of this app or passes a pair of store links to
 * GrammarTextHelper.openUriOrFallback. The helper methods read rootView, so they work only after
 * onCreateView has assigned it.
 */
package top.torlaza.index;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Menu fragment with the trainer buttons, store-page buttons and two cheat-sheet tables whose
 * parts can be hidden one at a time. A tap on a listed button highlights it and records its
 * position in MainActivity.selectedTrainersButton. The language fields decide which blocks stay
 * visible.
 */
public class Frag_Menu_Trainers extends Fragment {

    /**
     * Assigned near the end of onCreateView and read only by the scroll-to-top handler. That
     * handler can fire only after the view exists, so the field is already set when it is used.
     */
    ScrollView scrollView;
    /**
     * Looked up by the scrollToTop_links id. Its label goes through Html.fromHtml alone, like the
     * cheat-sheet captions, and not through formatMarkup.
     */
    Button scrollToTopButton;
    GrammarTextHelper helper = new GrammarTextHelper();

    /**
     * The order of this array gives the numbers stored in MainActivity.selectedTrainersButton, for
     * example 0 for the tenses trainer, 3 for buttonBC and 15 for buttonRezerv2, so reordering it
     * changes what a stored value points to. highlightButton calls setBackground on each lookup
     * without a null check, so every id here must exist in frag_menu_trainers.
     */
    int[] buttonIds = {
        R.id.button_tenses_trainer,
        R.id.buttonIV,
        R.id.button_Puzzle,
        R.id.buttonBC,
        R.id.button_Puzzle_2,
        R.id.buttonCoolExercises,
        R.id.buttonCoolExercises_2,
        R.id.buttonRezerv1,
        R.id.button_goto_200_I_V,
        R.id.button_goto_Tenses_Trainer,
        R.id.button_goto_base_constructions,
        R.id.button_goto_Puzzle,
        R.id.button_goto_Puzzle_2,
        R.id.button_goto_to_PageRazrab_2,
        R.id.button_goto_to_PageRazrab,
        R.id.buttonRezerv2
    };

    /**
     * Linear search over the 16 ids that returns the first matching position. For example,
     * R.id.button_Puzzle gives 2 and R.id.button_goto_Puzzle_2 gives 12.
     */
    int indexOfButton(int id) {
        for (int i = 0; i < buttonIds.length; i++) {
            if (buttonIds[i] == id)
                return i;
        }
        // An id that is not in the array gives -1. highlightButton also reads a negative argument
        // as meaning no button.
        return -1;
    }

    /**
     * Works in two passes. The first pass resets every listed button to the plain drawable and the
     * second gives the highlighted drawable to the one id. The reset has to come first, or it
     * would overwrite the highlight whenever the id is in the list. getActivity() is the drawable
     * context, so the fragment must be attached when this runs.
     */
    void highlightButton(int id) {
        for (int i = 0; i < buttonIds.length; i++) {
            // The reset also covers the button that is about to be highlighted. This clears
            // whichever button was highlighted before, without tracking it.
            rootView.findViewById(buttonIds[i]).setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.selector_pusto_ot_knopki_2));
        }
        // Resource ids from R are positive. In practice only the -1 passed at the end of
        // onCreateView takes this early return, which leaves every button plain.
        if (id < 0) return;
        // This line does not check buttonIds. An id missing from the array but present in the
        // layout would still be highlighted.
        rootView.findViewById(id).setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.selector_pusto_ot_knopki_2_));
    }

    /**
     * The index is stored before the repaint. If the id is not listed, the stored value becomes
     * -1, yet the view is still highlighted by highlightButton.
     */
    void selectButton(int id) {
        MainActivity.selectedTrainersButton = indexOfButton(id);
        highlightButton(id);
    }

    /**
     * Null until onCreateView runs. highlightButton and selectButton dereference it, so neither
     * may be called before then.
     */
    public View rootView;

    /**
     * Only delegates to Fragment.onCreate. All view setup is in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Does all setup in one pass: label rewriting, view lookups, language-dependent visibility,
     * click handlers, the starting highlight and then padding. The handlers capture the local view
     * references, so each one acts on the views of this inflation only.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. container is passed only so the layout parameters of the root resolve.
        rootView = inflater.inflate(R.layout.frag_menu_trainers, container, false);

        // Labels in the layout hold markup. getText().toString() yields the raw string,
        // GrammarTextHelper.formatMarkup rewrites it, and Html.fromHtml turns it into styled text. This must
        // run once, right after inflation: a second pass would start from the rendered string,
        // whose tags are already gone.
        View buttonIV = rootView.findViewById(R.id.buttonIV);
        // The cast needs the view to be a TextView, and Button qualifies. Any other view type
        // under this id would throw ClassCastException.
        TextView label = (TextView) buttonIV;
        // getText() is read before setText replaces it, so the input is still the markup from the
        // layout.
        label.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(label.getText().toString())));

        View buttonBC = rootView.findViewById(R.id.buttonBC);
        label = (TextView) buttonBC;
        label.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(label.getText().toString())));

        // Same three-step rewrite as above. The variable label is reused for each button, so only
        // the view references stay for the later handlers.
        View button_Puzzle = rootView.findViewById(R.id.button_Puzzle);
         label = (TextView) button_Puzzle;
        label.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(label.getText().toString())));

        View button_Puzzle_2 = rootView.findViewById(R.id.button_Puzzle_2);
        label = (TextView) button_Puzzle_2;
        label.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(label.getText().toString())));

        View button_tenses_trainer = rootView.findViewById(R.id.button_tenses_trainer);
        label = (TextView) button_tenses_trainer;
        label.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(label.getText().toString())));

        View buttonCoolExercises = rootView.findViewById(R.id.buttonCoolExercises);
        label = (TextView) buttonCoolExercises;
        label.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(label.getText().toString())));

        View buttonCoolExercises_2 = rootView.findViewById(R.id.buttonCoolExercises_2);
        label = (TextView) buttonCoolExercises_2;
        label.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(label.getText().toString())));

        // The cheat-sheet captions go straight to Html.fromHtml, without GrammarTextHelper.formatMarkup.
        TextView tv_shpora_tabl_1 = rootView.findViewById(R.id.tvShpora_tabl1);
        // No formatMarkup step here, so any markup that only formatMarkup understands would show
        // up as literal text in these captions.
        tv_shpora_tabl_1.setText(Html.fromHtml(tv_shpora_tabl_1.getText().toString()));
        TextView tv_shpora_tabl_1_ = rootView.findViewById(R.id.tvShpora_tabl1_);
        tv_shpora_tabl_1_.setText(Html.fromHtml(tv_shpora_tabl_1_.getText().toString()));

        TextView tv_shpora_tabl_2 = rootView.findViewById(R.id.tvShpora_tabl2);
        tv_shpora_tabl_2.setText(Html.fromHtml(tv_shpora_tabl_2.getText().toString()));
        TextView tv_shpora_tabl_2_ = rootView.findViewById(R.id.tvShpora_tabl2_);
        tv_shpora_tabl_2_.setText(Html.fromHtml(tv_shpora_tabl_2_.getText().toString()));

        // Declared final so the anonymous listeners below can capture them. Each full image is
        // paired with a blank counterpart of the same name ending in _pusto.
        final ImageView imageViewShpora_tabl1_part_1 = rootView.findViewById(R.id.imageViewShpora_tabl1_part_1);
        // The blank counterpart takes the place of part 1 when that part is hidden. The toggle
        // handlers keep the two in opposite states.
        final ImageView imageViewShpora_tabl1_part_1_pusto = rootView.findViewById(R.id.imageViewShpora_tabl1_part_1_pusto);
        final ImageView imageViewShpora_tabl1_part_2 = rootView.findViewById(R.id.imageViewShpora_tabl1_part_2);
        final ImageView imageViewShpora_tabl1_part_2_pusto = rootView.findViewById(R.id.imageViewShpora_tabl1_part_2_pusto);
        final ImageView imageViewShpora_tabl1_part_3 = rootView.findViewById(R.id.imageViewShpora_tabl1_part_3);
        final ImageView imageViewShpora_tabl1_part_3_pusto = rootView.findViewById(R.id.imageViewShpora_tabl1_part_3_pusto);
        final ImageView imageViewShpora_tabl1_part_4 = rootView.findViewById(R.id.imageViewShpora_tabl1_part_4);
        final ImageView imageViewShpora_tabl1_part_4_pusto = rootView.findViewById(R.id.imageViewShpora_tabl1_part_4_pusto);

        // Table 2 has nine part pairs where table 1 has four. The close_2 and open_2 handlers and
        // both padding branches list all eighteen views.
        final ImageView imageViewShpora_tabl2_part_1 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_1);
        final ImageView imageViewShpora_tabl2_part_1_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_1_pusto);
        final ImageView imageViewShpora_tabl2_part_2 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_2);
        final ImageView imageViewShpora_tabl2_part_2_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_2_pusto);
        final ImageView imageViewShpora_tabl2_part_3 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_3);
        final ImageView imageViewShpora_tabl2_part_3_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_3_pusto);
        final ImageView imageViewShpora_tabl2_part_4 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_4);
        final ImageView imageViewShpora_tabl2_part_4_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_4_pusto);
        final ImageView imageViewShpora_tabl2_part_5 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_5);
        final ImageView imageViewShpora_tabl2_part_5_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_5_pusto);
        final ImageView imageViewShpora_tabl2_part_6 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_6);
        final ImageView imageViewShpora_tabl2_part_6_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_6_pusto);
        final ImageView imageViewShpora_tabl2_part_7 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_7);
        final ImageView imageViewShpora_tabl2_part_7_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_7_pusto);
        final ImageView imageViewShpora_tabl2_part_8 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_8);
        final ImageView imageViewShpora_tabl2_part_8_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_8_pusto);
        final ImageView imageViewShpora_tabl2_part_9 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_9);
        final ImageView imageViewShpora_tabl2_part_9_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_9_pusto);

        // The store-page buttons get the same formatMarkup and Html.fromHtml rewrite as the
        // trainer buttons, except the two developer-page buttons handled below.
        View button_goto_200_I_V = rootView.findViewById(R.id.button_goto_200_I_V);
        label = (TextView) button_goto_200_I_V;
        label.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(label.getText().toString())));

        View button_goto_base_constructions = rootView.findViewById(R.id.button_goto_base_constructions);
        label = (TextView) button_goto_base_constructions;
        label.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(label.getText().toString())));

        View button_goto_Puzzle = rootView.findViewById(R.id.button_goto_Puzzle);
        label = (TextView) button_goto_Puzzle;
        label.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(label.getText().toString())));

        View button_goto_Puzzle_2 = rootView.findViewById(R.id.button_goto_Puzzle_2);
        label = (TextView) button_goto_Puzzle_2;
        label.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(label.getText().toString())));

        View button_goto_Tenses_Trainer = rootView.findViewById(R.id.button_goto_Tenses_Trainer);
        label = (TextView) button_goto_Tenses_Trainer;
        label.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(label.getText().toString())));

        // The two developer-page buttons also skip GrammarTextHelper.formatMarkup and are only parsed by
        // Html.fromHtml.
        View button_goto_to_PageRazrab = rootView.findViewById(R.id.button_goto_to_PageRazrab);
        label = (TextView) button_goto_to_PageRazrab;
        label.setText(Html.fromHtml(label.getText().toString()));

        View button_goto_to_PageRazrab_2 = rootView.findViewById(R.id.button_goto_to_PageRazrab_2);
        label = (TextView) button_goto_to_PageRazrab_2;
        label.setText(Html.fromHtml(label.getText().toString()));

        // The open and close buttons show or hide every part of one table at once: suffix 1 is
        // table 1 and suffix 2 is table 2.
        View button_close_1 = rootView.findViewById(R.id.button_close_1);
        View button_open_1 = rootView.findViewById(R.id.button_open_1);
        View button_close_2 = rootView.findViewById(R.id.button_close_2);
        View button_open_2 = rootView.findViewById(R.id.button_open_2);

        // These four blocks are hidden when the language test fails. In the other case they keep
        // whatever visibility the layout gives them.
        LinearLayout ll_2_trainers = rootView.findViewById(R.id.ll_2_trainers);
        LinearLayout ll_2a_trainers = rootView.findViewById(R.id.ll_2a_trainers);
        LinearLayout ll_REKL_2 = rootView.findViewById(R.id.ll_REKL_2);
        LinearLayout ll_REKL_3 = rootView.findViewById(R.id.ll_REKL_3);

        // Hidden in the other branch, so these two blocks stay as the layout sets them only when
        // the language test fails.
        LinearLayout ll_2_trainers_for_EN = rootView.findViewById(R.id.ll_2_trainers_for_EN);
        LinearLayout ll_REKL_2_EN = rootView.findViewById(R.id.ll_REKL_2_EN);

        // Russian, Ukrainian and Belarusian users get the extra trainers; everyone else gets the English blocks
        if (!(MainActivity.deviceLanguage.equals("ru") || MainActivity.deviceLanguage.equals("uk") || MainActivity.deviceLanguage.equals("be") || MainActivity.languagePref.equals("ru"))) {

            // Reached when none of the language checks match. deviceLanguage and languagePref
            // are dereferenced by equals above, so both must already be set when this view is
            // created.
            ll_2_trainers.setVisibility(View.GONE);
            ll_2a_trainers.setVisibility(View.GONE);
            ll_REKL_2.setVisibility(View.GONE);
            ll_REKL_3.setVisibility(View.GONE);
        } else {
            // buttonBC gets a click listener only in this branch. In the other branch it has none,
            // yet it stays in buttonIds, so highlightButton still resets its background.
            buttonBC.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectButton(R.id.buttonBC);
                    // Uses getActivity() as the Intent context, so this needs the fragment to be
                    // attached when the tap arrives.
                    Intent intent = new Intent(getActivity(), From_CONSTRUCTIONS_Menu.class);

                    startActivity(intent);

                }
            });


            // Two things happen in order: Goto_English_for_Beginners is started, and then
            // GrammarTextHelper is given both a market: link and an https link for the same package id.
            button_goto_base_constructions.setOnClickListener(new OnClickListener() {
                // Like buttonBC, this button gets a listener only in the branch where the language
                // test matches.
                @Override
                public void onClick(View v) {
                    selectButton(R.id.button_goto_base_constructions);
                    Intent intent = new Intent(getActivity(), Goto_English_for_Beginners.class);

                    startActivity(intent);

                    // The market: scheme and the https page name the same package id, so both
                    // links lead to the same store listing.
                    String uri = "market://details?id=top.torlaza.constructions";
                    String url = "https://play.google.com/store/apps/details?id=top.torlaza.constructions";
                    GrammarTextHelper.openUriOrFallback(uri, url, getContext(), getActivity());

                }
            });

            // These two blocks are hidden once, when the view is created. Nothing in this class
            // shows them again.
            ll_2_trainers_for_EN.setVisibility(View.GONE);
            ll_REKL_2_EN.setVisibility(View.GONE);

        }



        // A tap on the full part hides it and shows its blank counterpart. The blank's own handler
        // reverses this, so part 1 can be shown and hidden any number of times. Each handler sets
        // both views, so after any tap exactly one view of the pair is visible.
        imageViewShpora_tabl1_part_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_1.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_1_pusto.setVisibility(View.VISIBLE);
            }
        });
        // Mirror of the handler above: a tap on the blank brings back the full part.
        imageViewShpora_tabl1_part_1_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_1.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_1_pusto.setVisibility(View.GONE);
            }
        });

        // Part 2 uses the same toggle pattern. The pairs are independent, so hiding one part
        // leaves the others as they are.
        imageViewShpora_tabl1_part_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_2.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_2_pusto.setVisibility(View.VISIBLE);
            }
        });
        imageViewShpora_tabl1_part_2_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_2.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_2_pusto.setVisibility(View.GONE);
            }
        });
        imageViewShpora_tabl1_part_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_3.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_3_pusto.setVisibility(View.VISIBLE);
            }
        });
        imageViewShpora_tabl1_part_3_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_3.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_3_pusto.setVisibility(View.GONE);
            }
        });

        // Last pair of table 1. close_1 and open_1 reset this pair together with parts 1 to 3.
        imageViewShpora_tabl1_part_4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_4.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_4_pusto.setVisibility(View.VISIBLE);
            }
        });
        imageViewShpora_tabl1_part_4_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_4.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_4_pusto.setVisibility(View.GONE);
            }
        });


        // Table 2 repeats the same toggle for each of its nine pairs. Each pair's handlers touch
        // only that pair.
        imageViewShpora_tabl2_part_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_1.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_1_pusto.setVisibility(View.VISIBLE);
            }
        });
        imageViewShpora_tabl2_part_1_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_1.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_1_pusto.setVisibility(View.GONE);
            }
        });

        imageViewShpora_tabl2_part_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_2.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_2_pusto.setVisibility(View.VISIBLE);
            }
        });
        imageViewShpora_tabl2_part_2_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_2.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_2_pusto.setVisibility(View.GONE);
            }
        });

        imageViewShpora_tabl2_part_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_3.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_3_pusto.setVisibility(View.VISIBLE);
            }
        });
        imageViewShpora_tabl2_part_3_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_3.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_3_pusto.setVisibility(View.GONE);
            }
        });

        imageViewShpora_tabl2_part_4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_4.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_4_pusto.setVisibility(View.VISIBLE);
            }
        });
        imageViewShpora_tabl2_part_4_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_4.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_4_pusto.setVisibility(View.GONE);
            }
        });

        // Same toggle for part 5 of table 2. Any state set here is overwritten by a later tap on
        // close_2 or open_2.
        imageViewShpora_tabl2_part_5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_5.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_5_pusto.setVisibility(View.VISIBLE);
            }
        });
        imageViewShpora_tabl2_part_5_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_5.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_5_pusto.setVisibility(View.GONE);
            }
        });

        imageViewShpora_tabl2_part_6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_6.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_6_pusto.setVisibility(View.VISIBLE);
            }
        });
        imageViewShpora_tabl2_part_6_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_6.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_6_pusto.setVisibility(View.GONE);
            }
        });

        imageViewShpora_tabl2_part_7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_7.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_7_pusto.setVisibility(View.VISIBLE);
            }
        });
        imageViewShpora_tabl2_part_7_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_7.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_7_pusto.setVisibility(View.GONE);
            }
        });

        imageViewShpora_tabl2_part_8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_8.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_8_pusto.setVisibility(View.VISIBLE);
            }
        });
        imageViewShpora_tabl2_part_8_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_8.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_8_pusto.setVisibility(View.GONE);
            }
        });

        // Last pair of table 2. It is the ninth pair that close_2 and open_2 set.
        imageViewShpora_tabl2_part_9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_9.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_9_pusto.setVisibility(View.VISIBLE);
            }
        });
        imageViewShpora_tabl2_part_9_pusto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_9.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_9_pusto.setVisibility(View.GONE);
            }
        });


        // This is the only handler here that updates MainActivity.clickCount and openedFrom. Both
        // static fields are set before startActivity, so they already hold the new values when the
        // launch is requested.
        buttonIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores index 1, the position of buttonIV in buttonIds.
                selectButton(R.id.buttonIV);
                Intent intent = new Intent(getActivity(), HELP_tabl_nepr_glag.class);
                // Incremented once per tap and before startActivity, so the activity started next
                // already sees the new count.
                MainActivity.clickCount++;
                MainActivity.openedFrom = "Frag_Menu_Trainers";
                startActivity(intent);

            }
        });

        // Index 0 in buttonIds. This handler sets no static fields apart from the selected index.
        button_tenses_trainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(R.id.button_tenses_trainer);
                Intent intent = new Intent(getActivity(), SUM_tabl_vremen.class);
                startActivity(intent);

            }
        });

        // button_Puzzle (index 2) and button_Puzzle_2 (index 4) start the same activity. They
        // differ only in the index they leave in selectedTrainersButton.
        button_Puzzle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(R.id.button_Puzzle);
                Intent intent = new Intent(getActivity(), From_PUZZLE_Menu.class);

                startActivity(intent);

            }
        });
        button_Puzzle_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(R.id.button_Puzzle_2);
                Intent intent = new Intent(getActivity(), From_PUZZLE_Menu.class);

                startActivity(intent);

            }
        });
        // buttonCoolExercises (index 5) and buttonCoolExercises_2 (index 6) both start
        // HELP_uprajneniya. Only the stored index tells them apart.
        buttonCoolExercises.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(R.id.buttonCoolExercises);
                Intent intent = new Intent(getActivity(), HELP_uprajneniya.class);
                startActivity(intent);

            }
        });
        buttonCoolExercises_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(R.id.buttonCoolExercises_2);
                Intent intent = new Intent(getActivity(), HELP_uprajneniya.class);
                startActivity(intent);

            }
        });

        // The store buttons start no activity of this app. They only pass a market: link and an
        // https link to GrammarTextHelper.openUriOrFallback.
        button_goto_200_I_V.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores index 8 before handing off the links. The selection is therefore recorded
                // even if neither link opens.
                selectButton(R.id.button_goto_200_I_V);
                String uri = "market://details?id=top.torlaza.irregular_verbs";
                String url = "https://play.google.com/store/apps/details?id=top.torlaza.irregular_verbs";
                GrammarTextHelper.openUriOrFallback(uri, url, getContext(), getActivity());

            }
        });

        // button_goto_Puzzle (index 11) and button_goto_Puzzle_2 (index 12) pass the same pair of
        // links.
        button_goto_Puzzle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(R.id.button_goto_Puzzle);
                String uri = "market://details?id=top.torlaza.builder";
                String url = "https://play.google.com/store/apps/details?id=top.torlaza.builder";
                GrammarTextHelper.openUriOrFallback(uri, url, getContext(), getActivity());

            }
        });

        button_goto_Puzzle_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(R.id.button_goto_Puzzle_2);
                String uri = "market://details?id=top.torlaza.builder";
                String url = "https://play.google.com/store/apps/details?id=top.torlaza.builder";
                GrammarTextHelper.openUriOrFallback(uri, url, getContext(), getActivity());

            }
        });

        button_goto_Tenses_Trainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 9 in buttonIds. The package id differs from the one used by the puzzle
                // buttons.
                selectButton(R.id.button_goto_Tenses_Trainer);
                String uri = "market://details?id=top.torlaza.table";
                String url = "https://play.google.com/store/apps/details?id=top.torlaza.table";
                GrammarTextHelper.openUriOrFallback(uri, url, getContext(), getActivity());

            }
        });

        // button_goto_to_PageRazrab (index 14) and button_goto_to_PageRazrab_2 (index 13) pass the
        // same developer-page links.
        button_goto_to_PageRazrab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(R.id.button_goto_to_PageRazrab);
                String uri = "market://dev?id=DEVELOPER_ID";
                String url = "https://developer.example";
                GrammarTextHelper.openUriOrFallback(uri, url, getContext(), getActivity());

            }
        });

        button_goto_to_PageRazrab_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(R.id.button_goto_to_PageRazrab_2);
                String uri = "market://dev?id=DEVELOPER_ID";
                String url = "https://developer.example";
                GrammarTextHelper.openUriOrFallback(uri, url, getContext(), getActivity());

            }
        });

        // Hides all four parts of table 1 and shows their blanks, overwriting whatever single-part
        // toggles came before. For each pair it sets the same states as a tap on the full image.
        button_close_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_1.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_1_pusto.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_2.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_2_pusto.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_3.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_3_pusto.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_4.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_4_pusto.setVisibility(View.VISIBLE);
            }
        });
        // Reverse of close_1: all four parts of table 1 become visible and their blanks are
        // removed.
        button_open_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                imageViewShpora_tabl1_part_1.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_1_pusto.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_2.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_2_pusto.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_3.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_3_pusto.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_4.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_4_pusto.setVisibility(View.GONE);
            }
        });
        // Same as close_1 but for the nine pairs of table 2. Table 1 is not touched.
        button_close_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_1.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_1_pusto.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_2.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_2_pusto.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_3.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_3_pusto.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_4.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_4_pusto.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_5.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_5_pusto.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_6.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_6_pusto.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_7.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_7_pusto.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_8.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_8_pusto.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_9.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_9_pusto.setVisibility(View.VISIBLE);

            }
        });
        // Shows all nine parts of table 2 and hides their blanks. Table 1 keeps its current state.
        button_open_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_1.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_1_pusto.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_2.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_2_pusto.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_3.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_3_pusto.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_4.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_4_pusto.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_5.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_5_pusto.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_6.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_6_pusto.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_7.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_7_pusto.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_8.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_8_pusto.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_9.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_9_pusto.setVisibility(View.GONE);
            }
        });

        // Starts with no button highlighted. selectedTrainersButton is not read here, so a selection
        // made before the view was rebuilt is not shown again.
        highlightButton(-1);

        // Set after the handlers above are wired, but before the scroll handler that uses it.
        scrollToTopButton = rootView.findViewById(R.id.scrollToTop_links);
        scrollToTopButton.setText(Html.fromHtml(scrollToTopButton.getText().toString()));

        // Must be assigned before any tap on scrollToTopButton can occur. The listener is attached
        // only after this assignment.
        scrollView = rootView.findViewById(R.id.Scroll);

        scrollToTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animates the scroll back to the top-left offset. The view's content is not
                // changed.
                scrollView.smoothScrollTo(0, 0);
            }
        });

        // Side padding of the cheat-sheet images grows with the screen size
        double diagonal = GrammarTextHelper.screenDiagonal(requireActivity());
        // Both values are overwritten in every branch of the chain below, since the final else
        // covers all remaining diagonals. padding_1 and padding_2 end up equal in each case.
        int padding_1 = 0;
        int padding_2 = 0;

        // The thresholds are strict less-than, so a boundary value goes to the larger bucket. For
        // example, a diagonal of exactly 4.5 gives 250, not 150.
        if (diagonal < 4.5) {
            padding_1 = 150;
            padding_2 = 150;
        } else if (diagonal < 5.5) {
            padding_1 = 250;
            padding_2 = 250;
        } else if (diagonal < 6.5) {
            padding_1 = 400;
            padding_2 = 400;
        } else if (diagonal < 9.5) {
            padding_1 = 450;
            padding_2 = 450;
        } else {
            padding_1 = 500;
            padding_2 = 500;
        }

        // When GrammarTextHelper.orientationCode returns 1, every image gets zero padding, whatever the
        // screen size. The size-based values are used only in the other case.
        if(GrammarTextHelper.orientationCode(getResources().getConfiguration()) == Configuration.ORIENTATION_PORTRAIT) {
            // Every image, full and blank, gets zero padding here, so swapping a pair does not
            // shift the layout.
            imageViewShpora_tabl1_part_1.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl1_part_1_pusto.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl1_part_2.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl1_part_2_pusto.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl1_part_3.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl1_part_3_pusto.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl1_part_4.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl1_part_4_pusto.setPadding(0, 0, 0, 0);

            imageViewShpora_tabl2_part_1.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_1_pusto.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_2.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_2_pusto.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_3.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_3_pusto.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_4.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_4_pusto.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_5.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_5_pusto.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_6.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_6_pusto.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_7.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_7_pusto.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_8.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_8_pusto.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_9.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl2_part_9_pusto.setPadding(0, 0, 0, 0);
        }
        else {

                        // Table 1 images get 50 more than the base value on each side. For
                        // example, a diagonal of 5.0 gives a base of 250, so table 1 gets 300 left
                        // and right. setPadding takes pixels, so the same values look narrower on
                        // denser screens.
                        imageViewShpora_tabl1_part_1.setPadding(padding_1 + 50, 0, padding_2 + 50, 0);
                        imageViewShpora_tabl1_part_1_pusto.setPadding(padding_1 + 50, 0, padding_2 + 50, 0);
                        imageViewShpora_tabl1_part_2.setPadding(padding_1 + 50, 0, padding_2 + 50, 0);
                        imageViewShpora_tabl1_part_2_pusto.setPadding(padding_1 + 50, 0, padding_2 + 50, 0);
                        imageViewShpora_tabl1_part_3.setPadding(padding_1 + 50, 0, padding_2 + 50, 0);
                        imageViewShpora_tabl1_part_3_pusto.setPadding(padding_1 + 50, 0, padding_2 + 50, 0);
                        imageViewShpora_tabl1_part_4.setPadding(padding_1 + 50, 0, padding_2 + 50, 0);
                        imageViewShpora_tabl1_part_4_pusto.setPadding(padding_1 + 50, 0, padding_2 + 50, 0);

                        // Table 2 uses the base value with no extra. With the same 5.0 diagonal,
                        // each side gets 250. Top and bottom padding stay at 0 in both tables.
                        imageViewShpora_tabl2_part_1.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_1_pusto.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_2.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_2_pusto.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_3.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_3_pusto.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_4.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_4_pusto.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_5.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_5_pusto.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_6.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_6_pusto.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_7.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_7_pusto.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_8.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_8_pusto.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_9.setPadding(padding_1, 0, padding_2, 0);
                        imageViewShpora_tabl2_part_9_pusto.setPadding(padding_1, 0, padding_2, 0);


        }


        // The returned view becomes the fragment's view. rootView keeps a reference to the same
        // object for highlightButton.
        return rootView;
    }

}
