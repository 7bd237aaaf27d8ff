/*
 * Binds the category list to rows and turns a tap into one of three actions: start the quiz of an
 * open category, unlock a locked one with stored coins, or offer to earn coins when the total is
 * too small. The shared Context serves inflating, resource lookup, starting activities, dialogs
 * and every database call. The unlock and the earn-coins offer both go through one Yes/No dialog
 * helper, whose Yes action runs before the dialog closes. Coins are read from the database at tap
 * time and again at confirm time, so no row caches a total.
 */
package dralera.quiz.mapsquiz;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import dralera.quiz.mapsquiz.Models.Category;
import dralera.quiz.mapsquiz.SQLiteDatabases.UnlocksAndCoinsDbConnection;

import java.util.ArrayList;

public class Adapters {

    /**
     * Used to inflate rows, look up drawables and strings, start the quiz, show dialogs and reach
     * the coins database.
     */
    Context context;

    public Adapters(Context context) {
        this.context = context;
    }

    public CategoriesAdapter categoriesAdapter(ArrayList<Category> categories) {
        return new CategoriesAdapter(categories);
    }

    /**
     * Looks up the four row views once per inflated row, so binding only sets their contents.
     */
    static class CategoryHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView count;
        TextView price;

        CategoryHolder(View view) {
            super(view);
            img = view.findViewById(R.id.category_img);
            name = view.findViewById(R.id.category_name);
            count = view.findViewById(R.id.category_count);
            price = view.findViewById(R.id.category_price);
        }
    }

    /**
     * A row a category, with its price while locked. Tapping an open one starts its quiz; tapping a
     * locked one offers to spend its coins_to_unlock or, with too few coins, to earn coins.
     */
    public class CategoriesAdapter extends RecyclerView.Adapter<CategoryHolder> {

        ArrayList<Category> categories;

        CategoriesAdapter(ArrayList<Category> categories) {
            this.categories = categories;
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row layout params from the list
            // while leaving RecyclerView to add it.
            return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            final Category category = categories.get(position);
            // The drawable is found by the name stored in img; a name with no matching drawable
            // gives identifier 0.
            holder.img.setImageResource(context.getResources().getIdentifier(category.getImg(), "drawable", context.getPackageName()));
            holder.name.setText(category.getName());
            holder.count.setText(context.getString(R.string.questions_count, category.getQuestions_count()));
            holder.price.setText(context.getString(R.string.coins_price, category.getCoins_to_unlock()));
            // The price shows only while locked, so once an unlock clears the flag, rebinding
            // hides it.
            holder.price.setVisibility(category.isLocked() ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!category.isLocked()) {
                        Intent intent = new Intent(context, ActivityQuizScreen.class);
                        // The class becomes the quiz scope. parseInt throws NumberFormatException
                        // if questions_per_quiz is not a whole number.
                        intent.putExtra("scope", category.getCategory_class());
                        intent.putExtra("category_name", category.getName());
                        intent.putExtra("questionscount", Integer.parseInt(category.getQuestions_per_quiz()));
                        context.startActivity(intent);
                    } else if (UnlocksAndCoinsDbConnection.GetTotalCoins(context) >= Integer.parseInt(category.getCoins_to_unlock())) {
                        askToUnlock(category);
                    } else {
                        offerCoins();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        private void askToUnlock(final Category category) {
            final int price = Integer.parseInt(category.getCoins_to_unlock());
            ask(category.getName(), context.getString(R.string.unlock_ask, price), new Runnable() {
                @Override
                public void run() {
                    // The total is read again when Yes is tapped, not reused from the tap, then
                    // reduced by the price: 50 - 30 stores and shows 20.
                    int coins = UnlocksAndCoinsDbConnection.GetTotalCoins(context) - price;
                    UnlocksAndCoinsDbConnection.SetTotalCoins(context, coins);
                    // The class is the table's key, so a class already stored is skipped rather
                    // than added twice.
                    UnlocksAndCoinsDbConnection.AddUnlock(context, category.getCategory_class());
                    ActivityMain.coins.setText(String.valueOf(coins));
                    // Clearing the flag on the shared Category object and notifying its current
                    // position makes the rebind hide the price.
                    category.setLocked(false);
                    notifyItemChanged(categories.indexOf(category));
                }
            });
        }

        // Yes hands over to ActivityMain's buy_coins_receiver, which plays the rewarded video.
        private void offerCoins() {
            ask(context.getString(R.string.not_enough_coins), context.getString(R.string.get_coins_ask), new Runnable() {
                @Override
                public void run() {
                    // Registers ActivityMain's receiver, not exported, on each Yes, then sends the
                    // action limited to this package so only the app's own receivers get it.
                    context.registerReceiver(ActivityMain.buy_coins_receiver,
                            new IntentFilter("buy_broadcast_receiver"), Context.RECEIVER_NOT_EXPORTED);
                    context.sendBroadcast(new Intent("buy_broadcast_receiver").setPackage(context.getPackageName()));
                }
            });
        }

        private void ask(String title, String content, final Runnable yes) {
            new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(title)
                    .setContentText(content)
                    .setConfirmText(context.getString(R.string.yes))
                    .setCancelText(context.getString(R.string.no))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Yes runs its action first and only then closes the dialog; No just
                            // closes it.
                            yes.run();
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
        }
    }
}
