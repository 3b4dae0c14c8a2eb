package x1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import java.util.List;

import helpers.AppUtils;
import w1.CanvasRatioListener;

/**
 * The canvas ratios ("w:h") as tiles shaped like each ratio. Ratios after the fourth carry a "PRO"
 * badge for free users.
 */
public class CanvasRatioAdapter extends RecyclerView.Adapter<CanvasRatioAdapter.ViewHolder> {
    private final Context context;
    private final List<String> ratios;
    private final CanvasRatioListener listener;

    public CanvasRatioAdapter(Context context, List<String> ratios, CanvasRatioListener listener) {
        this.context = context;
        this.ratios = ratios;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_canvas_ratio, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String ratio = ratios.get(position);
        String[] parts = ratio.split(":");
        int width = Integer.parseInt(parts[0]);
        int height = Integer.parseInt(parts[1]);
        // the longer side of the tile is 64 dp.
        float side = 64 * context.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = holder.shape.getLayoutParams();
        params.width = Math.round(side * width / Math.max(width, height));
        params.height = Math.round(side * height / Math.max(width, height));
        holder.shape.setLayoutParams(params);
        holder.shape.setText(ratio);
        holder.pro.setVisibility(position > 3 && !AppUtils.isPremium(context) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    listener.onRatioSelected(current, ratios.get(current));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView shape;
        final TextView pro;

        ViewHolder(View view) {
            super(view);
            shape = view.findViewById(R.id.ratio_shape);
            pro = view.findViewById(R.id.ratio_pro);
        }
    }
}
