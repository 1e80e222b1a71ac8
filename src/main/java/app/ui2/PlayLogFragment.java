/*
 * Shows the trick-by-trick play log of a game as a list, with player names around the table.
 * newInstance packs the game name, a copy of the tricks and the player names into the arguments.
 * onCreateView gets a Game from the engine for that name, builds a PlayLogFormatter with the
 * outline suit symbols, and binds each trick to a row through an anonymous ArrayAdapter. The
 * placement of cards and names changes between team and non-team games. The OK button gets a
 * ClickHandler for this fragment.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import app.cards.Direction;
import app.cards.Trick;
import app.engine.Game;
import com.briteren.android.twentynine.R;
import formatting.PlayLogFormatter;

import java.util.ArrayList;
import java.util.List;

public final class PlayLogFragment extends Fragment {

  public static final int LOG_LAYOUT_FLAG = 0;

  /**
   * Set in onCreateView and read on every row bind, so rows depend on onCreateView having run
   * first.
   */
  public PlayLogFormatter formatter;

  public static PlayLogFragment newInstance(Game game, List<Trick> tricks, List<String> playerNames) {
    final PlayLogFragment instance = new PlayLogFragment();
    final Bundle args = new Bundle();
    args.putString("ARG_OPTIONS", game.getName());
    // Copied into an ArrayList because putSerializable needs a Serializable and List is only an
    // interface; each Trick must itself be serializable.
    args.putSerializable("TRICKS_PARCELABLE", new ArrayList<>(tricks));
    args.putStringArrayList("PLAYER_NAMES_PARCELABLE", new ArrayList<String>(playerNames));
    instance.setArguments(args);
    return instance;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final Context context1 = requireContext();
    final Resources resources = context1.getResources();
    final String[] suitUnicodeMapProvider = resources.getStringArray(R.array.suit_to_unicode_outline_string);
    final String gameOptionsString = getArguments().getString("ARG_OPTIONS");
    final Game options = GameApplication.gameEngine.withComputerLevels(gameOptionsString);
    formatter = GameApplication.instance.createRequest(options, suitUnicodeMapProvider);
    final List<Trick> tricks = (ArrayList<Trick>) getArguments().getSerializable("TRICKS_PARCELABLE");
    final int numTricks = tricks.size();
    // An empty log gets one null entry, so the list shows a single placeholder row labelled "-"
    // and the formatter receives null for it.
    if (numTricks == 0) {
      tricks.add(null);
    }
    final View rootView = inflater.inflate(R.layout.play_log_prompt, container, false);
    final ArrayAdapter<Trick> adapter = new ArrayAdapter<Trick>(getActivity(),
        R.layout.play_log_list_view_row, tricks) {
      @Override
      public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = PlayLogFragment.this.getActivity();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are recycled: a non-null convertView is reused and only its texts are reset.
        if (convertView == null)
          convertView = inflater.inflate(R.layout.play_log_list_view_row, parent, false);
        final Trick trick = getItem(position);
        final TextView v0 = convertView.findViewById(R.id.text0);
        // The row label is one-based: position 0 shows "1".
        v0.setText(trick == null ? "-" : Integer.toString(1+position));
        final TextView v1 = convertView.findViewById(R.id.text1);
        // text1 always shows card index 0 and text3 shows index 2. text2 and text4 get indices 3
        // and 1 in team games, and 1 and 3 otherwise.
        v1.setText(formatter.getCardText(trick, 0));
        final TextView v3 = convertView.findViewById(R.id.text3);
        v3.setText(formatter.getCardText(trick, 2));
        if (options.isTeamGame()) {
          final TextView v2 = convertView.findViewById(R.id.text2);
          v2.setText(formatter.getCardText(trick, 3));
          final TextView v4 = convertView.findViewById(R.id.text4);
          v4.setText(formatter.getCardText(trick, 1));
        }
        else {
          final TextView v2 = convertView.findViewById(R.id.text2);
          v2.setText(formatter.getCardText(trick, 1));
          final TextView v4 = convertView.findViewById(R.id.text4);
          v4.setText(formatter.getCardText(trick, 3));
        }
        return convertView;
      }
    };
    final ListView playListView = rootView.findViewById(R.id.list_view);
    playListView.setAdapter(adapter);
    // Scrolls to the last row. The placeholder makes the count at least 1, so the selection is
    // never -1.
    playListView.setSelection(adapter.getCount() - 1);

    final List<String> nameList = getArguments().getStringArrayList("PLAYER_NAMES_PARCELABLE");
    final TextView northName = rootView.findViewById(R.id.play_log_north_name);
    // Names are indexed by Direction ordinal, so the list must be in Direction order and long
    // enough for every ordinal used.
    northName.setText(nameList.get(Direction.NORTH.ordinal()));
    final TextView southName = rootView.findViewById(R.id.play_log_south_name);
    southName.setText(nameList.get(Direction.SOUTH.ordinal()));
    if (options.isTeamGame()) {
      final TextView eastName = rootView.findViewById(R.id.play_log_east_name);
      // In team games the east view gets the WEST name and the west view gets the EAST name; the
      // else branch keeps them straight.
      eastName.setText(nameList.get(Direction.WEST.ordinal()));
      final TextView westName = rootView.findViewById(R.id.play_log_west_name);
      westName.setText(nameList.get(Direction.EAST.ordinal()));
    }
    else {
      final TextView eastName = rootView.findViewById(R.id.play_log_east_name);
      eastName.setText(nameList.get(Direction.EAST.ordinal()));
      final TextView westName = rootView.findViewById(R.id.play_log_west_name);
      westName.setText(nameList.get(Direction.WEST.ordinal()));
    }
    final View button = rootView.findViewById(R.id.play_log_dialog_ok);
    button.setOnClickListener(new ClickHandler(this));
    return rootView;
  }
}
