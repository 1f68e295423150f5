/*
 * Inflates the trainers menu layout, converts button and text labels through Html.fromHtml, shows
 * either the ru-only or the _EN layout blocks depending on MainActivity's language fields, and
 * attaches every click listener in one pass of onCreateView. Menu buttons go through selectButton,
 * which stores the button's position in buttonIds in the static
 * MainActivity.selectedTrainersButton and repaints all sixteen backgrounds, then starts an
 * activity or calls GrammarTextHelper.openUriOrFallback. Each shpora image part has a _pusto twin
 * that a tap swaps with it, while the open and close buttons set a whole table at once. rootView
 * is shared state, so highlightSelectedButton needs onCreateView to have run first.
 */
package top.torlaza.index;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * The fragment keeps no saved selection of its own: the pressed-button index lives in
 * MainActivity, and each view reference is either a field assigned in onCreateView or a local
 * captured by the anonymous listeners created there. Because those listeners capture the locals of
 * one onCreateView call, a recreated view gets a new set of listeners bound to its own views, and
 * nothing from the previous view is reused.
 */
public class TrainersMenuFragment extends Fragment {
    /**
     * The fragment framework recreates fragments through this no-argument constructor, for
     * instance after a configuration change. It must therefore stay public and take no parameters,
     * and any setup has to happen in the lifecycle callbacks rather than here.
     */
    public TrainersMenuFragment() {
        // Required empty public constructor
    }

    GrammarTextHelper appUtils = new GrammarTextHelper();

    // The root view
    public View rootView;
    // Define ScrollView variable to be used (Step-1)
    ScrollView scrollView;
    // Scroll to top button access
    Button scrollToTopButton;

    // Кнопки меню; индекс нажатой кнопки сохраняется в MainActivity
    int[] buttonIds = {
            R.id.button_tenses_trainer,                 // 0
            R.id.buttonIV,                               // 1
            R.id.button_Puzzle,                         // 2
            R.id.buttonBC,                               // 3
            R.id.button_Puzzle_2,                         // 4
            R.id.buttonCoolExercises,                 // 5
            R.id.buttonCoolExercises_2,                 // 6
            R.id.buttonRezerv1,                         // 7

            R.id.button_goto_200_I_V,                    // 8
            R.id.button_goto_Tenses_Trainer,             // 9
            R.id.button_goto_base_constructions,        // 10
            R.id.button_goto_Puzzle,                     // 11
            R.id.button_goto_Puzzle_2,                     // 12
            R.id.button_goto_to_PageRazrab_2,            // 13
            R.id.button_goto_to_PageRazrab,                // 14
            R.id.buttonRezerv2                            // 15
    };

    /**
     * Возвращает индекс кнопки в {@link #buttonIds}, либо -1.
     */
    int indexOfButtonId(int id) {
        // This is a linear search over all sixteen ids that returns the first match, so a
        // duplicated id would always report its lower position. The position, not the id, ends up
        // in MainActivity.selectedTrainersButton. Inserting, removing or reordering entries in buttonIds
        // therefore changes the meaning of any offset already stored.
        for (int i = 0; i < buttonIds.length; i++) {
            // Resource ids are plain ints, so == is an exact match. Pressing buttonBC, for
            // example, matches at i = 3, the loop stops there, and 3 is what selectButton stores.
            if (buttonIds[i] == id) return i;
        }
        // Reached only when the id is not among the sixteen entries. selectButton writes this -1
        // into MainActivity.selectedTrainersButton unchanged, so any code that reads that field
        // must treat -1 as no valid position rather than as an array index.
        return -1;
    }

    /**
     * Перекрашивает Drawable кнопок: все в selector_pusto_ot_knopki_2,
     * кнопка с заданным id — в selector_pusto_ot_knopki_2_.
     */
    void highlightSelectedButton(int selectedId) {
        // The first pass gives each of the sixteen buttons the plain selector, which clears
        // whatever highlight an earlier press left. A separate Drawable is fetched for each view
        // because a Drawable instance carries its own bounds and state and cannot back several
        // views at once. Every id in buttonIds must exist in the inflated layout, and the fragment
        // must be attached so that getActivity supplies a context.
        for (int i = 0; i < buttonIds.length; i++) {
            // The lookup goes through the rootView field and not through a parameter, so this
            // method depends on onCreateView having already assigned rootView from the current
            // layout.
            rootView.findViewById(buttonIds[i]).setBackground(
                    ContextCompat.getDrawable(getActivity(), R.drawable.selector_pusto_ot_knopki_2));
        }
        // A negative argument means reset only: onCreateView passes -1 so that a freshly inflated
        // view starts with no highlight. Any non-negative value is taken as a view id, not as a
        // position in buttonIds.
        if (selectedId < 0) return;
        // The second pass paints the highlight selector on one button. The argument is the view id
        // itself, so this lookup does not go through buttonIds. For example,
        // selectButton(R.id.buttonIV) first paints all sixteen buttons plain and then paints
        // buttonIV in the highlighted variant.
        rootView.findViewById(selectedId).setBackground(
                ContextCompat.getDrawable(getActivity(), R.drawable.selector_pusto_ot_knopki_2_));
    }

    /**
     * Обновляет {@link MainActivity}.{@link MainActivity#selectedTrainersButton}
     * по id нажатой кнопки и подсвечивает её.
     */
    void selectButton(int pressedId) {
        // This stores -1 when pressedId is not in buttonIds, and the view is still highlighted.
        // onCreateView clears the highlight with -1 but leaves selectedTrainersButton as it was, so a stored
        // index survives a recreated view without being shown.
        MainActivity.selectedTrainersButton = indexOfButtonId(pressedId);
        // The index is stored first and the view is painted second. Both steps run before each
        // listener starts its activity or opens its address, so the static index is already
        // written and the highlight already shown when the user leaves the screen.
        highlightSelectedButton(pressedId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This only forwards to the base class. The fragment restores nothing from
        // savedInstanceState itself, and all view setup happens in onCreateView.
        super.onCreate(savedInstanceState);
    }

    /**
     * The steps run in a fixed order: inflate into rootView, convert the label markup, look up the
     * views that the listeners capture, choose the language blocks, attach the listeners, clear
     * the highlight, then set the padding. The lookups must come before the listeners because the
     * anonymous classes capture those locals. The layout is inflated with attachToRoot set to
     * false because the fragment manager adds the returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.frag_menu_trainers, container, false);

        // Processing of bb code of text inside of buttonIV
        Button buttonIV = rootView.findViewById(R.id.buttonIV);
        // The label the layout supplied is read, passed through GrammarTextHelper.formatMarkup and
        // then Html.fromHtml, and the styled result is written back. The same read, convert and
        // write step repeats for each labelled button below. Each step touches only its own view,
        // so their order among themselves does not matter.
        buttonIV.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(buttonIV.getText().toString())));

        // Processing of bb code of text inside of buttonBC
        Button buttonBC = rootView.findViewById(R.id.buttonBC);
        buttonBC.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(buttonBC.getText().toString())));

        // Processing of bb code of text inside of button2 - Pazzle
        Button button_Puzzle = rootView.findViewById(R.id.button_Puzzle);
        button_Puzzle.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_Puzzle.getText().toString())));

        // Processing of bb code of text inside of button2 - Pazzle
        Button button_Puzzle_2 = rootView.findViewById(R.id.button_Puzzle_2);
        button_Puzzle_2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_Puzzle_2.getText().toString())));

        // Processing of bb code of text inside of button - tenses trainer
        Button button_tenses_trainer = rootView.findViewById(R.id.button_tenses_trainer);
        // button_tenses_trainer is position 0 of buttonIds even though its label is converted
        // after three other buttons; the order of conversion here has no link to the stored
        // indices.
        button_tenses_trainer.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_tenses_trainer.getText().toString())));

        // Processing of bb code of text inside of button with cool exercises
        Button button_CoolExercises = rootView.findViewById(R.id.buttonCoolExercises);
        button_CoolExercises.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_CoolExercises.getText().toString())));

        // Processing of bb code of text inside of button with cool exercises
        Button button_CoolExercises_2 = rootView.findViewById(R.id.buttonCoolExercises_2);
        button_CoolExercises_2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_CoolExercises_2.getText().toString())));

        // Processing of bb code in shpora (TextView 1)
        TextView tvShpora_tabl1 = rootView.findViewById(R.id.tvShpora_tabl1);
        // The shpora TextViews skip formatMarkup and go straight to Html.fromHtml, so their layout
        // text must already be in a form that Html.fromHtml understands.
        tvShpora_tabl1.setText(Html.fromHtml(tvShpora_tabl1.getText().toString()));

        // Processing of bb code in shpora (TextView 1)
        TextView tvShpora_tabl1_ = rootView.findViewById(R.id.tvShpora_tabl1_);
        tvShpora_tabl1_.setText(Html.fromHtml(tvShpora_tabl1_.getText().toString()));

        // Processing of bb code in shpora (TextView 2)
        TextView tvShpora_tabl2 = rootView.findViewById(R.id.tvShpora_tabl2);
        // Each table has two TextViews, the plain id and the id with a trailing underscore, and
        // both are converted in the same way.
        tvShpora_tabl2.setText(Html.fromHtml(tvShpora_tabl2.getText().toString()));

        // Processing of bb code in shpora - TextView
        TextView tvShpora_tabl2_ = rootView.findViewById(R.id.tvShpora_tabl2_);
        tvShpora_tabl2_.setText(Html.fromHtml(tvShpora_tabl2_.getText().toString()));

        // Shpora Opening and closing - logic
        ImageView imageViewShpora_tabl1_part_1 = rootView.findViewById(R.id.imageViewShpora_tabl1_part_1);
        // Each shpora part is a pair: the image view and its _pusto twin. The listeners below only
        // ever change a pair together, setting one view to GONE and the other to VISIBLE. Starting
        // from one visible and one hidden view, each pair therefore always keeps exactly one of
        // its two views on screen. The first table has four such pairs.
        ImageView imageViewShpora_tabl1_part_1_pusto = rootView.findViewById(R.id.imageViewShpora_tabl1_part_1_pusto);
        ImageView imageViewShpora_tabl1_part_2 = rootView.findViewById(R.id.imageViewShpora_tabl1_part_2);
        ImageView imageViewShpora_tabl1_part_2_pusto = rootView.findViewById(R.id.imageViewShpora_tabl1_part_2_pusto);
        ImageView imageViewShpora_tabl1_part_3 = rootView.findViewById(R.id.imageViewShpora_tabl1_part_3);
        ImageView imageViewShpora_tabl1_part_3_pusto = rootView.findViewById(R.id.imageViewShpora_tabl1_part_3_pusto);
        ImageView imageViewShpora_tabl1_part_4 = rootView.findViewById(R.id.imageViewShpora_tabl1_part_4);
        ImageView imageViewShpora_tabl1_part_4_pusto = rootView.findViewById(R.id.imageViewShpora_tabl1_part_4_pusto);

        // The second table has nine pairs, part_1 through part_9, and all of them are handled in
        // the same way as the first table's four.
        ImageView imageViewShpora_tabl2_part_1 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_1);
        ImageView imageViewShpora_tabl2_part_1_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_1_pusto);
        ImageView imageViewShpora_tabl2_part_2 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_2);
        ImageView imageViewShpora_tabl2_part_2_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_2_pusto);

        ImageView imageViewShpora_tabl2_part_3 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_3);
        ImageView imageViewShpora_tabl2_part_3_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_3_pusto);

        ImageView imageViewShpora_tabl2_part_4 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_4);
        ImageView imageViewShpora_tabl2_part_4_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_4_pusto);

        ImageView imageViewShpora_tabl2_part_5 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_5);
        ImageView imageViewShpora_tabl2_part_5_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_5_pusto);

        ImageView imageViewShpora_tabl2_part_6 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_6);
        ImageView imageViewShpora_tabl2_part_6_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_6_pusto);

        ImageView imageViewShpora_tabl2_part_7 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_7);
        ImageView imageViewShpora_tabl2_part_7_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_7_pusto);

        ImageView imageViewShpora_tabl2_part_8 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_8);
        ImageView imageViewShpora_tabl2_part_8_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_8_pusto);

        ImageView imageViewShpora_tabl2_part_9 = rootView.findViewById(R.id.imageViewShpora_tabl2_part_9);
        ImageView imageViewShpora_tabl2_part_9_pusto = rootView.findViewById(R.id.imageViewShpora_tabl2_part_9_pusto);

        // Processing of bb code in button on SHpora #1
        Button button_goto_200_I_V = rootView.findViewById(R.id.button_goto_200_I_V);
        // The goto buttons in the shpora blocks get the same formatMarkup plus Html.fromHtml
        // treatment as the main menu buttons. Their ids fill positions 8 to 14 of buttonIds, so
        // pressing one of them also moves the highlight.
        button_goto_200_I_V.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_goto_200_I_V.getText().toString())));

        // Processing of bb code in button on SHpora #1
        Button button_goto_base_constructions = rootView.findViewById(R.id.button_goto_base_constructions);
        button_goto_base_constructions.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_goto_base_constructions.getText().toString())));

        // Processing of bb code in button on SHpora #1
        Button button_goto_Puzzle = rootView.findViewById(R.id.button_goto_Puzzle);
        button_goto_Puzzle.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_goto_Puzzle.getText().toString())));

        // Processing of bb code in button on SHpora #1
        Button button_goto_Puzzle_2 = rootView.findViewById(R.id.button_goto_Puzzle_2);
        button_goto_Puzzle_2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_goto_Puzzle_2.getText().toString())));

        // Processing of bb code in button on SHpora #1
        Button button_goto_Tenses_Trainer = rootView.findViewById(R.id.button_goto_Tenses_Trainer);
        button_goto_Tenses_Trainer.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_goto_Tenses_Trainer.getText().toString())));

        // Processing of bb code in button on SHpora #1
        Button button_goto_to_PageRazrab = rootView.findViewById(R.id.button_goto_to_PageRazrab);
        // The two PageRazrab buttons are converted with Html.fromHtml alone, like the shpora
        // TextViews, so any markup in their layout text must already be HTML.
        button_goto_to_PageRazrab.setText(Html.fromHtml(button_goto_to_PageRazrab.getText().toString()));

        // Processing of bb code in button on SHpora #1
        Button button_goto_to_PageRazrab_2 = rootView.findViewById(R.id.button_goto_to_PageRazrab_2);
        button_goto_to_PageRazrab_2.setText(Html.fromHtml(button_goto_to_PageRazrab_2.getText().toString()));


        // These are the open and close buttons for the two tables. Unlike the per-part listeners,
        // they set every pair of one table at once and never look at the pair's current state.
        Button button_close_1 = rootView.findViewById(R.id.button_close_1);
        Button button_open_1 = rootView.findViewById(R.id.button_open_1);
        Button button_close_2 = rootView.findViewById(R.id.button_close_2);
        Button button_open_2 = rootView.findViewById(R.id.button_open_2);

        // Layouts shown only to Russian-speaking users
        LinearLayout ll_2_trainers = rootView.findViewById(R.id.ll_2_trainers);
        // These four blocks are hidden in the non-ru branch below. All of the lookups happen
        // before the branch because each branch hides views from the other group.
        LinearLayout ll_2a_trainers = rootView.findViewById(R.id.ll_2a_trainers);
        LinearLayout ll_REKL_2 = rootView.findViewById(R.id.ll_REKL_2);
        LinearLayout ll_REKL_3 = rootView.findViewById(R.id.ll_REKL_3);

        // Block for english Linear Layouts
        LinearLayout ll_2_trainers_for_EN = rootView.findViewById(R.id.ll_2_trainers_for_EN);
        // The _EN blocks are the counterpart: they are hidden in the ru branch and otherwise left
        // as the layout defines them.
        LinearLayout ll_REKL_2_EN = rootView.findViewById(R.id.ll_REKL_2_EN);

        // Russian-speaking users get the constructions buttons, the english layouts are hidden
        if ((MainActivity.deviceLanguage.equals("ru")) || (MainActivity.deviceLanguage.equals("be"))
                || (MainActivity.deviceLanguage.equals("uk")) || (MainActivity.languagePref.equals("ru"))) {
            // for CONSTRUCTIONS (2-2)
            buttonBC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectButton runs before the activity starts, so selectedTrainersButton already holds
                    // index 3 when the new activity opens.
                    selectButton(R.id.buttonBC);
                    Intent my_intent = new Intent(getActivity(), From_CONSTRUCTIONS_Menu.class);
                    // startActivity opens the new screen on top of this one, and this fragment's
                    // view is not rebuilt by the call. The highlight painted by selectButton is
                    // therefore still on screen when the user returns, unless the view has been
                    // recreated in the meantime.
                    startActivity(my_intent);
                }
            }
            );

            // This listener is registered only on this branch, so within this fragment index 10
            // can be stored only for users who reach the ru path.
            button_goto_base_constructions.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View view) {
                                                                     // This records index 10 and starts
                                                                     // Goto_English_for_Beginners, which opens the
                                                                     // store page of the app itself.
                                                                     selectButton(R.id.button_goto_base_constructions);
                                                                     Intent my_intent = new Intent(getActivity(), Goto_English_for_Beginners.class);
                                                                     startActivity(my_intent);
                                                                 }
                                                             }
            );

             // This branch is reached when deviceLanguage is ru, be or uk, or when languagePref is
             // ru. A device set to en with languagePref ru still lands here, while de with
             // languagePref en goes to the else branch. The equals calls are made on the
             // MainActivity fields, so deviceLanguage must be non-null, and languagePref must be
             // non-null too whenever no device-language test has matched first.
             ll_2_trainers_for_EN.setVisibility(View.GONE);
             ll_REKL_2_EN.setVisibility(View.GONE);
        }
        else {
             // On this path the four ru-only layouts are hidden. buttonBC and
             // button_goto_base_constructions get no click listener from this fragment here.
             ll_2_trainers.setVisibility(View.GONE);
             // The blocks are set to GONE rather than INVISIBLE, so they take up no layout space
             // at all instead of leaving an empty gap.
             ll_2a_trainers.setVisibility(View.GONE);
             ll_REKL_2.setVisibility(View.GONE);
             ll_REKL_3.setVisibility(View.GONE);
        }

        // Listener for SHPORA #1 part 1
        imageViewShpora_tabl1_part_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a visible part hides it and shows its _pusto twin. The twin's own
                // listener below reverses this, so repeated taps alternate between the two views.
                imageViewShpora_tabl1_part_1.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_1_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl1_part_1_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the reverse of the listener above. Both visibility changes happen inside
                // one click handler on the UI thread, so no drawn frame shows both views of the
                // pair or neither of them.
                imageViewShpora_tabl1_part_1.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_1_pusto.setVisibility(View.GONE);
            }
        });

        // Listener for SHPORA #1 part 2
        imageViewShpora_tabl1_part_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Part 2 uses the same swap. Each pair has its own two listeners, so tapping one
                // part never changes any other part of the table.
                imageViewShpora_tabl1_part_2.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_2_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl1_part_2_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_2.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_2_pusto.setVisibility(View.GONE);
            }
        });

        // Listener for SHPORA #1 part 3
        imageViewShpora_tabl1_part_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_3.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_3_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl1_part_3_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_3.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_3_pusto.setVisibility(View.GONE);
            }
        });

        // Listener for SHPORA #1 part 4
        imageViewShpora_tabl1_part_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_4.setVisibility(View.GONE);
                imageViewShpora_tabl1_part_4_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl1_part_4_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl1_part_4.setVisibility(View.VISIBLE);
                imageViewShpora_tabl1_part_4_pusto.setVisibility(View.GONE);
            }
        });

        // Listener for SHPORA #2 part 1
        imageViewShpora_tabl2_part_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second table starts here. Its nine pairs use the same swap, and only
                // button_close_2 and button_open_2 change them in bulk.
                imageViewShpora_tabl2_part_1.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_1_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl2_part_1_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_1.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_1_pusto.setVisibility(View.GONE);
            }
        });

        // Listener for SHPORA #2 part 2
        imageViewShpora_tabl2_part_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_2.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_2_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl2_part_2_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_2.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_2_pusto.setVisibility(View.GONE);
            }
        });

        // Listener for SHPORA #2 part 3
        imageViewShpora_tabl2_part_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_3.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_3_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl2_part_3_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_3.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_3_pusto.setVisibility(View.GONE);
            }
        });

        // Listener for SHPORA #2 part 4
        imageViewShpora_tabl2_part_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_4.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_4_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl2_part_4_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_4.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_4_pusto.setVisibility(View.GONE);
            }
        });

        // Listener for SHPORA #2 part 5
        imageViewShpora_tabl2_part_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_5.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_5_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl2_part_5_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_5.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_5_pusto.setVisibility(View.GONE);
            }
        });

        // Listener for SHPORA #2 part 6
        imageViewShpora_tabl2_part_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_6.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_6_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl2_part_6_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_6.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_6_pusto.setVisibility(View.GONE);
            }
        });

        // Listener for SHPORA #2 part 7
        imageViewShpora_tabl2_part_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_7.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_7_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl2_part_7_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_7.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_7_pusto.setVisibility(View.GONE);
            }
        });

        // Listener for SHPORA #2 part 8
        imageViewShpora_tabl2_part_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_8.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_8_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl2_part_8_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_8.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_8_pusto.setVisibility(View.GONE);
            }
        });

        // Listener for SHPORA #2 part 9
        imageViewShpora_tabl2_part_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the last pair of the second table. part_9 and its twin are also the last
                // pair set by the bulk buttons and by the padding code further down.
                imageViewShpora_tabl2_part_9.setVisibility(View.GONE);
                imageViewShpora_tabl2_part_9_pusto.setVisibility(View.VISIBLE);
            }
        });

        imageViewShpora_tabl2_part_9_pusto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewShpora_tabl2_part_9.setVisibility(View.VISIBLE);
                imageViewShpora_tabl2_part_9_pusto.setVisibility(View.GONE);
            }
        });

        // for irregular verbs table
        buttonIV.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           // This stores index 1, the position of buttonIV in
                                           // buttonIds, before the intent is built.
                                           selectButton(R.id.buttonIV);
                                           Intent my_intent = new Intent(getActivity(), HELP_tabl_nepr_glag.class);
                                           // Only this menu button increments
                                           // MainActivity.clickCount and sets
                                           // MainActivity.openedFrom, and both are updated before
                                           // startActivity. Every other button in this fragment
                                           // leaves them untouched.
                                           MainActivity.clickCount++;
                                           // clickCount goes up on every press, including repeated
                                           // presses of the same button, so it counts taps rather
                                           // than distinct visits. openedFrom is overwritten with
                                           // the same fixed string each time.
                                           MainActivity.openedFrom = "Frag_Menu_Trainers";
                                           startActivity(my_intent);
                                       }
                                   }
        );

        // for TENSES Trainer
        button_tenses_trainer.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View view) {
                                                         // Index 0: the tenses trainer button is the first
                                                         // entry of buttonIds.
                                                         selectButton(R.id.button_tenses_trainer);
                                                         Intent my_intent = new Intent(getActivity(), SUM_tabl_vremen.class);
                                                         startActivity(my_intent);
                                                     }
                                                 }
        );

        // for Puzzle (2-1)
        button_Puzzle.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 selectButton(R.id.button_Puzzle);
                                                 Intent my_intent = new Intent(getActivity(), From_PUZZLE_Menu.class);
                                                 startActivity(my_intent);
                                             }
                                         }
        );

        // for Puzzle (2-2)
        button_Puzzle_2.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   // button_Puzzle and button_Puzzle_2 start the same
                                                   // activity, From_PUZZLE_Menu, but store different
                                                   // positions, 2 and 4. The saved index therefore
                                                   // still tells which of the two buttons was pressed.
                                                   selectButton(R.id.button_Puzzle_2);
                                                   Intent my_intent = new Intent(getActivity(), From_PUZZLE_Menu.class);
                                                   startActivity(my_intent);
                                               }
                                           }
        );

        // for EXERCISES (2-1)
        button_CoolExercises.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        selectButton(R.id.buttonCoolExercises);
                                                        Intent my_intent = new Intent(getActivity(), HELP_uprajneniya.class);
                                                        startActivity(my_intent);
                                                    }
                                                }
        );

        // for EXERCISES (2-2)
        button_CoolExercises_2.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          // The two exercise buttons likewise share
                                                          // HELP_uprajneniya as their target but store 5 and 6
                                                          // respectively.
                                                          selectButton(R.id.buttonCoolExercises_2);
                                                          Intent my_intent = new Intent(getActivity(), HELP_uprajneniya.class);
                                                          startActivity(my_intent);
                                                      }
                                                  }
        );

        // on shpora1 for I-V
        button_goto_200_I_V.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       // Index 8. openUriOrFallback receives a primary
                                                       // address, a fallback address, and both the context
                                                       // and the activity, all read at click time. The
                                                       // remaining goto listeners follow this pattern with
                                                       // their own indices: 11, 12, 9, 14 and 13.
                                                       selectButton(R.id.button_goto_200_I_V);
                                                       String primaryUri = "https://apps.example";
                                                       GrammarTextHelper.openUriOrFallback(primaryUri, "https://apps.example", getContext(), getActivity());
                                                   }
                                               }
        );

        // on shpora1 for puzzle
        button_goto_Puzzle.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      // Index 11.
                                                      selectButton(R.id.button_goto_Puzzle);
                                                      String primaryUri = "https://apps.example";
                                                      GrammarTextHelper.openUriOrFallback(primaryUri, "https://apps.example", getContext(), getActivity());
                                                  }
                                              }
        );

        // on shpora1 for puzzle
        button_goto_Puzzle_2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Index 12.
                                                        selectButton(R.id.button_goto_Puzzle_2);
                                                        String primaryUri = "https://apps.example";
                                                        GrammarTextHelper.openUriOrFallback(primaryUri, "https://apps.example", getContext(), getActivity());
                                                    }
                                                }
        );

        // on shpora1 for tenses trainer
        button_goto_Tenses_Trainer.setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View view) {
                                                              // Index 9. Its position in buttonIds comes right
                                                              // after button_goto_200_I_V, even though its
                                                              // listener is set up after both puzzle goto buttons.
                                                              selectButton(R.id.button_goto_Tenses_Trainer);
                                                              String primaryUri = "https://apps.example";
                                                              GrammarTextHelper.openUriOrFallback(primaryUri, "https://apps.example", getContext(), getActivity());
                                                          }
                                                      }
        );

        // on shpora1 for developer page
        button_goto_to_PageRazrab.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View view) {
                                                             // Index 14. button_goto_to_PageRazrab_2, set up
                                                             // below, is index 13, one position before this one.
                                                             selectButton(R.id.button_goto_to_PageRazrab);
                                                             String primaryUri = "https://apps.example";
                                                             GrammarTextHelper.openUriOrFallback(primaryUri, "https://apps.example", getContext(), getActivity());
                                                         }
                                                     }
        );

        // on shpora1 for developer page
        button_goto_to_PageRazrab_2.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               // Index 13, the last goto listener. After this,
                                                               // every button in buttonIds that has a listener in
                                                               // this method has been covered.
                                                               selectButton(R.id.button_goto_to_PageRazrab_2);
                                                               String primaryUri = "https://apps.example";
                                                               GrammarTextHelper.openUriOrFallback(primaryUri, "https://apps.example", getContext(), getActivity());
                                                           }
                                                       }
        );


        // Логика кнопки закрыть изображение шпоры #1
        button_close_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This forces all four pairs of the first table to their _pusto side whatever
                // their current state, so pressing it twice has the same effect as pressing it
                // once.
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

        // Логика кнопки открыть изображения шпоры #1
        button_open_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors button_close_1: all four image parts become visible and their twins
                // are hidden, regardless of how individual taps left them.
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

        // Логика кнопки закрыть изображения шпоры #2
        button_close_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same bulk hide is applied to the second table, covering all nine pairs. The
                // tables do not affect each other, so closing one leaves the other as it was.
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

        // Логика кнопки открыть изображения шпоры #2
        button_open_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the bulk show for the second table. The per-pair tap listeners still
                // work afterwards, so a single part can be collapsed again on its own.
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

        // По умолчанию (или при пересоздании фрагмента) ничего не выделено
        highlightSelectedButton(-1);

        // Логика кнопки наверх (scroll to top)
        scrollToTopButton = rootView.findViewById(R.id.scrollToTop_links);
        // This runs after every menu background has been reset to the plain selector. The
        // scroll-to-top label is converted with Html.fromHtml alone, without formatMarkup.
        scrollToTopButton.setText(Html.fromHtml(scrollToTopButton.getText().toString()));

        // Scroll to the top
        // getting scrollview
        scrollView = rootView.findViewById(R.id.Scroll);

        // scroll view is added here
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the scrollView field at click time, so it scrolls the ScrollView
                // found by the most recent onCreateView. smoothScrollTo animates to the top-left
                // corner instead of jumping there.
                scrollView.smoothScrollTo(0, 0);
            }
        });

        // Block for screen diagonal size and orientation detection logic
        double diagonal = GrammarTextHelper.screenDiagonal(requireContext());
        // The initial 0 is always overwritten, because the chain below ends in an unconditional
        // else.
        int base_padding = 0;

        // The thresholds are tested in ascending order with strict less-than, so each value takes
        // the first band it falls below. For example, 4.0 gives 150, 5.0 gives 250 and 6.0 gives
        // 400. Exactly 6.5 fails the third test and gives 450, and 10.0 gives 500. A NaN fails
        // every comparison and also gives 500. The result is used only in the non-portrait branch.
        if (diagonal < 4.5) {
            base_padding = 150;
        } else if (diagonal < 5.5) {
            base_padding = 250;
        } else if (diagonal < 6.5) {
            base_padding = 400;
        } else if (diagonal < 9.5) {
            base_padding = 450;
        } else {
            base_padding = 500;
        }

        // Only ORIENTATION_PORTRAIT takes the first branch. Any other code, whether landscape or
        // otherwise, gets the padding based on the diagonal.
        int orientation = GrammarTextHelper.orientationCode(getResources().getConfiguration());

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, the horizontal padding of all twenty-six image views, eight from the
            // first table and eighteen from the second, is reset to zero, which replaces any
            // padding the layout set.
            imageViewShpora_tabl1_part_2.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl1_part_1_pusto.setPadding(0, 0, 0, 0);
            imageViewShpora_tabl1_part_1.setPadding(0, 0, 0, 0);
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

        } else {
            // content padding
            imageViewShpora_tabl1_part_2.setPadding(base_padding + 50, 0, base_padding + 50, 0);
            // View.setPadding takes raw pixels, and padding is set on the left and right only. The
            // first table gets 50 more than the second: with a diagonal of 5.0, its eight views
            // get 300 on each side, while the second table's views get 250.
            imageViewShpora_tabl1_part_1_pusto.setPadding(base_padding + 50, 0, base_padding + 50, 0);
            imageViewShpora_tabl1_part_1.setPadding(base_padding + 50, 0, base_padding + 50, 0);
            imageViewShpora_tabl1_part_2_pusto.setPadding(base_padding + 50, 0, base_padding + 50, 0);

            imageViewShpora_tabl1_part_3.setPadding(base_padding + 50, 0, base_padding + 50, 0);
            imageViewShpora_tabl1_part_3_pusto.setPadding(base_padding + 50, 0, base_padding + 50, 0);
            imageViewShpora_tabl1_part_4.setPadding(base_padding + 50, 0, base_padding + 50, 0);
            imageViewShpora_tabl1_part_4_pusto.setPadding(base_padding + 50, 0, base_padding + 50, 0);

            // The second table's eighteen views use base_padding unchanged. Top and bottom padding
            // stay 0 in both branches.
            imageViewShpora_tabl2_part_1.setPadding(base_padding, 0, base_padding, 0);
            imageViewShpora_tabl2_part_1_pusto.setPadding(base_padding, 0, base_padding, 0);
            imageViewShpora_tabl2_part_2.setPadding(base_padding, 0, base_padding, 0);
            imageViewShpora_tabl2_part_2_pusto.setPadding(base_padding, 0, base_padding, 0);

            imageViewShpora_tabl2_part_3.setPadding(base_padding, 0, base_padding, 0);
            imageViewShpora_tabl2_part_3_pusto.setPadding(base_padding, 0, base_padding, 0);

            imageViewShpora_tabl2_part_4.setPadding(base_padding, 0, base_padding, 0);
            imageViewShpora_tabl2_part_4_pusto.setPadding(base_padding, 0, base_padding, 0);

            imageViewShpora_tabl2_part_5.setPadding(base_padding, 0, base_padding, 0);
            imageViewShpora_tabl2_part_5_pusto.setPadding(base_padding, 0, base_padding, 0);

            imageViewShpora_tabl2_part_6.setPadding(base_padding, 0, base_padding, 0);
            imageViewShpora_tabl2_part_6_pusto.setPadding(base_padding, 0, base_padding, 0);

            imageViewShpora_tabl2_part_7.setPadding(base_padding, 0, base_padding, 0);
            imageViewShpora_tabl2_part_7_pusto.setPadding(base_padding, 0, base_padding, 0);

            imageViewShpora_tabl2_part_8.setPadding(base_padding, 0, base_padding, 0);
            imageViewShpora_tabl2_part_8_pusto.setPadding(base_padding, 0, base_padding, 0);

            imageViewShpora_tabl2_part_9.setPadding(base_padding, 0, base_padding, 0);
            imageViewShpora_tabl2_part_9_pusto.setPadding(base_padding, 0, base_padding, 0);

        }

        // The same view is kept in rootView, which later selectButton calls use to find the menu
        // buttons. The fragment manager attaches the returned view to the container.
        return rootView;
    }
}
