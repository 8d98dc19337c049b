/*
 * Renders a fixed-size circular avatar that stacks an image over either an initials placeholder or
 * a tinted icon, and loads the image from a local file through the application's Coil ImageLoader.
 * The image source is held in two fields that exclude each other: a local filePath set by
 * setFilePath, or a pending RemotePhoto set by bindImage. Each of these calls clears the other
 * field and cancels any running loadJob. reloadImage enqueues a Coil request only when a filePath
 * exists and the view is attached, while startLoad launches a remote load in the RemotePhoto's
 * scope. Attaching restarts whichever source is set, and detaching cancels and blanks the image
 * without forgetting the source.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import coil3.ImageLoader;
import coil3.request.Disposable;
import coil3.request.ImageRequest;
import coil3.size.Scale;
import coil3.target.ImageViewTarget;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import org.miledex.android.MileDexApplication;
import org.miledex.android.R;

public final class AvatarView extends FrameLayout {
    /**
     * Local image file shown by reloadImage; bindImage sets it to null when a remote photo becomes
     * the source.
     */
    public String filePath;
    /**
     * Coroutine Job of the last remote load launched by startLoad; it is cancelled whenever the
     * source changes or the view detaches.
     */
    public Job loadJob;
    /**
     * Remote source last bound by bindImage. It is compared with each new one, so binding an equal
     * RemotePhoto again neither cancels nor restarts its load.
     */
    public RemotePhoto imageRequest;
    public final InitialsPlaceholder initialsView;
    public final ImageView imageView;
    /**
     * Coil request for the current file. It is disposed before every new request and on detach, so
     * an older request is cancelled rather than left running against imageView.
     */
    public Disposable request;
    /**
     * Side length in pixels, converted once from the dp argument; it is used for this view's
     * layout, both stacked children and the Coil request size.
     */
    public final int size;

    public AvatarView(Context context, int sizeDp, Integer iconRes) {
        super(context);
        this.size = SharedUtils.dpToPx(context, sizeDp);
        this.initialsView = iconRes == null ? new InitialsPlaceholder(context, sizeDp) : null;
        this.imageView = new ImageView(context);
        setLayoutParams(new ViewGroup.LayoutParams(this.size, this.size));
        // 4 is View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, so accessibility services
        // skip this view together with all of its children.
        setImportantForAccessibility(4);
        InitialsPlaceholder initialsPlaceholder = this.initialsView;
        if (initialsPlaceholder != null) {
            addView(initialsPlaceholder, new LayoutParams(this.size, this.size));
        }
        if (iconRes != null) {
            // Icon mode: shape 1 is GradientDrawable.OVAL, which gives a circular filled
            // background behind a 36dp tinted icon centred by gravity 17 (Gravity.CENTER).
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(1);
            gradientDrawable.setColor(context.getColor(R.color.ql_primary_container));
            setBackground(gradientDrawable);
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(iconRes.intValue());
            imageView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_on_primary_container)));
            addView(imageView, new LayoutParams(SharedUtils.dpToPx(context, 36), SharedUtils.dpToPx(context, 36), 17));
        }
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.imageView.setOutlineProvider(new AvatarOutlineProvider());
        this.imageView.setClipToOutline(true);
        // Added last, so it draws over the placeholder or icon; while its drawable is null,
        // whatever lies underneath stays visible.
        addView(this.imageView, new LayoutParams(this.size, this.size));
    }

    /**
     * Does nothing in icon mode, because initialsView is only created when no icon resource is
     * given.
     */
    public final void setInitials(String primaryText, String secondaryText, Locale locale) {
        InitialsPlaceholder initialsPlaceholder = this.initialsView;
        if (initialsPlaceholder != null) {
            initialsPlaceholder.setInitials(primaryText, secondaryText, locale);
        }
    }

    /**
     * A null or blank url clears everything through setFilePath(null). A RemotePhoto unequal to
     * the current one cancels the old load, becomes the source and blanks the image. Its load
     * starts at once only if the view is attached; otherwise onAttachedToWindow starts it later.
     */
    public final void bindImage(String url, CoroutineScope scope, Session appState) {
        RemotePhoto remotePhoto = null;
        if (url != null) {
            if (!Strings.isBlank(url)) {
                remotePhoto = new RemotePhoto(url, scope, appState);
            }
        }
        if (remotePhoto == null) {
            setFilePath(null);
        } else if (!KotlinUtils.areEqual(this.imageRequest, remotePhoto)) {
            Job actionJob = this.loadJob;
            if (actionJob != null) {
                actionJob.cancel(null);
            }
            this.imageRequest = remotePhoto;
            this.filePath = null;
            // filePath was just set to null, so this call only disposes the old request and blanks
            // imageView.
            reloadImage();
            if (this.isAttachedToWindow()) {
                startLoad(remotePhoto);
            }
        }
    }

    /**
     * Always disposes the old request and blanks the image first, so a change of source never
     * leaves an old bitmap showing. It then loads the file at size by size pixels with FILL
     * scaling into imageView.
     */
    public final void reloadImage() {
        Disposable resultHolder2 = this.request;
        if (resultHolder2 != null) {
            resultHolder2.dispose();
        }
        this.imageView.setImageDrawable(null);
        String path = this.filePath;
        // Stops here in the remote-only state or while detached; onAttachedToWindow calls this
        // again once the view is attached.
        if (path == null || !this.isAttachedToWindow()) {
            return;
        }
        Context applicationContext = getContext().getApplicationContext();
        // The application context must be a MileDexApplication, or this cast throws
        // ClassCastException.
        ImageLoader imageLoader = (ImageLoader) ((MileDexApplication) applicationContext).databaseLazy.getValue();
        ImageRequest.Builder builder = new ImageRequest.Builder(Objects.requireNonNull(getContext()));
        builder.data(new File(path));
        builder.size(this.size, this.size);
        builder.scale(Scale.FILL);
        builder.target(new ImageViewTarget(this.imageView));
        this.request = imageLoader.enqueue(builder.build());
    }

    /**
     * Looks for a LifecycleOwner by walking up the view tree from this view through the
     * view_tree_lifecycle_owner tag. When a view has no parent, the walk follows the
     * view_tree_disjoint_parent tag instead, and if nothing is found it falls back to the Context.
     * The result, which may be null, is handed to LoadAvatarTask.
     */
    public final void startLoad(RemotePhoto remotePhoto) {
        View inflateView = this;
        LifecycleOwner resolveLifecycle = null;
        while (true) {
            if (inflateView == null) {
                break;
            }
            Object tag = inflateView.getTag(R.id.view_tree_lifecycle_owner);
            resolveLifecycle = tag instanceof LifecycleOwner ? (LifecycleOwner) tag : null;
            if (resolveLifecycle != null) {
                break;
            }
            ViewParent rootView = inflateView.getParent();
            if (rootView == null) {
                Object tag2 = inflateView.getTag(R.id.view_tree_disjoint_parent);
                rootView = tag2 instanceof ViewParent ? (ViewParent) tag2 : null;
            }
            // A parent that is not a View, or a missing parent with no disjoint tag, ends the
            // walk.
            if (rootView instanceof View) {
                inflateView = (View) rootView;
            } else {
                inflateView = null;
            }
        }
        if (resolveLifecycle == null) {
            Context context = getContext();
            resolveLifecycle = context instanceof LifecycleOwner ? (LifecycleOwner) context : null;
        }
        this.loadJob = KotlinUtils.launch(remotePhoto.scope, null, null, new LoadAvatarTask(resolveLifecycle, this, remotePhoto, null), 3);
    }

    /**
     * Switches to a local file, or clears the image when given null. It returns early only when no
     * remote source is pending and the path is unchanged. Otherwise it cancels and forgets the
     * remote load before reloading, so the two sources never stay set together.
     */
    public final void setFilePath(String newFilePath) {
        if (this.imageRequest == null && KotlinUtils.areEqual(this.filePath, newFilePath)) {
            return;
        }
        Job actionJob = this.loadJob;
        if (actionJob != null) {
            actionJob.cancel(null);
        }
        this.imageRequest = null;
        this.filePath = newFilePath;
        reloadImage();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests the file if one is set. A remote source is restarted only when no file path
        // exists.
        reloadImage();
        if (this.filePath == null) {
            RemotePhoto remotePhoto = this.imageRequest;
            if (remotePhoto != null) {
                startLoad(remotePhoto);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancels loading and drops the drawable but keeps filePath and imageRequest, so
        // reattaching the view restores the same avatar.
        Job actionJob = this.loadJob;
        if (actionJob != null) {
            actionJob.cancel(null);
        }
        Disposable resultHolder2 = this.request;
        if (resultHolder2 != null) {
            resultHolder2.dispose();
        }
        this.imageView.setImageDrawable(null);
        super.onDetachedFromWindow();
    }
}
