/*
 * Shows a list of helpline entries, each an ImageView that either dials a number or opens a web
 * page. onCreateView inflates the layout and uses initViews to wire every image to this fragment's
 * onClick. It then asks for CALL_PHONE up front and loads the icons with Picasso. onClick picks
 * the target by view id, stores it in str_ClickToCall or str_ClickToWeb, then calls clickToCall or
 * clickToWeb, which read that field. The field must therefore be set before each launch call.
 */
package com.cylario.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cylario.R;
import com.squareup.picasso.Picasso;

public class EmergencyFragment extends Fragment implements View.OnClickListener {

    View view;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    final int REQUEST_PERMISSIONSCALL = 1;
    TextView txt_Title;
    ImageView img_AntiTerrorCall, img_St_Giles_TrustCall, img_St_Giles_TrustWeb, img_FearlessWeb,
            img_NSPCC_Call, img_ChildlineCall, img_West_Midlands_Call, img_West_Midlands_CallNonEmergncy,
            img_CASS_Call, img_CASS_CallWeekends, img_Adult_Social_Care_Call, img_National_Bullying_helpline_Call;
    /**
     * The two target strings are shared between onClick and the launch methods. Each click
     * overwrites one of them just before the matching launch method reads it. TAG labels this
     * fragment's log output.
     */
    String str_ClickToCall, str_ClickToWeb, TAG = "EmergencyFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_emergency, container, false);
        initViews();
        txt_Title.setText("Emergency");
        // Asking when the screen opens means the permission is usually decided before the first
        // tap; clickToCall still checks again at tap time.
        checkCallPermission();
        // Picasso loads bundled drawables into the images. The callemergency icon goes on entries
        // that onClick dials, and the web icon goes on the two entries it opens as web pages.
        Picasso.get().load(R.drawable.callemergency).into(img_AntiTerrorCall);
        Picasso.get().load(R.drawable.callemergency).into(img_St_Giles_TrustCall);
        Picasso.get().load(R.drawable.callemergency).into(img_NSPCC_Call);
        Picasso.get().load(R.drawable.callemergency).into(img_ChildlineCall);
        Picasso.get().load(R.drawable.web).into(img_St_Giles_TrustWeb);
        Picasso.get().load(R.drawable.web).into(img_FearlessWeb);
        Picasso.get().load(R.drawable.callemergency).into(img_West_Midlands_Call);
        Picasso.get().load(R.drawable.callemergency).into(img_West_Midlands_CallNonEmergncy);
        Picasso.get().load(R.drawable.callemergency).into(img_CASS_Call);
        Picasso.get().load(R.drawable.callemergency).into(img_CASS_CallWeekends);
        Picasso.get().load(R.drawable.callemergency).into(img_Adult_Social_Care_Call);
        Picasso.get().load(R.drawable.callemergency).into(img_National_Bullying_helpline_Call);
        return view;
    }

    private void initViews() {
        txt_Title = (TextView) view.findViewById(R.id.txt_TopName);
        img_AntiTerrorCall = (ImageView) view.findViewById(R.id.img_AntiTerrorCall);
        img_St_Giles_TrustCall = (ImageView) view.findViewById(R.id.img_St_Giles_TrustCall);
        img_St_Giles_TrustWeb = (ImageView) view.findViewById(R.id.img_St_Giles_TrustWeb);
        img_FearlessWeb = (ImageView) view.findViewById(R.id.img_FearlessWeb);
        img_NSPCC_Call = (ImageView) view.findViewById(R.id.img_NSPCC_Call);
        img_ChildlineCall = (ImageView) view.findViewById(R.id.img_ChildlineCall);
        img_West_Midlands_Call = (ImageView) view.findViewById(R.id.img_West_Midlands_Call);
        img_West_Midlands_CallNonEmergncy = (ImageView) view.findViewById(R.id.img_West_Midlands_CallNonEmergncy);
        img_CASS_Call = (ImageView) view.findViewById(R.id.img_CASS_Call);
        img_CASS_CallWeekends = (ImageView) view.findViewById(R.id.img_CASS_CallWeekends);
        img_Adult_Social_Care_Call = (ImageView) view.findViewById(R.id.img_Adult_Social_Care_Call);
        img_National_Bullying_helpline_Call = (ImageView) view.findViewById(R.id.img_National_Bullying_helpline_Call);

        // All twelve images route to the single onClick below, which tells them apart by view id.
        img_AntiTerrorCall.setOnClickListener(this);
        img_St_Giles_TrustCall.setOnClickListener(this);
        img_St_Giles_TrustWeb.setOnClickListener(this);
        img_FearlessWeb.setOnClickListener(this);
        img_NSPCC_Call.setOnClickListener(this);
        img_ChildlineCall.setOnClickListener(this);
        img_West_Midlands_Call.setOnClickListener(this);
        img_West_Midlands_CallNonEmergncy.setOnClickListener(this);
        img_CASS_Call.setOnClickListener(this);
        img_CASS_CallWeekends.setOnClickListener(this);
        img_Adult_Social_Care_Call.setOnClickListener(this);
        img_National_Bullying_helpline_Call.setOnClickListener(this);

    }

    public void checkCallPermission() {

        // If the permission is already granted, nothing happens. If it is not granted and the
        // system reports that a rationale should be shown, no request is made here. Otherwise the
        // system prompt is shown with REQUEST_PERMISSIONSCALL.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CALL_PHONE)) {
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_PERMISSIONSCALL);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_PERMISSIONSCALL is handled. An empty grantResults, as when the request is cancelled,
        // counts as not granted.
        switch (requestCode) {
            case REQUEST_PERMISSIONSCALL: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "hellll");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each of the twelve images wired in initViews has one case here. Each case sets exactly
        // one target field and then calls the matching launch method. Call targets are digit
        // strings that clickToCall prefixes with tel:. Web targets are full https URLs, which
        // clickToWeb parses as they are.
        switch (view.getId()) {
            case R.id.img_Adult_Social_Care_Call:
                str_ClickToCall = "01216754806";
                clickToCall();
                break;
            case R.id.img_AntiTerrorCall:
                str_ClickToCall = "0800789321";
                clickToCall();
                break;
            case R.id.img_CASS_Call:
                str_ClickToCall = "01213031888";
                clickToCall();
                break;
            case R.id.img_CASS_CallWeekends:
                str_ClickToCall = "01216754806";
                clickToCall();
                break;
            case R.id.img_ChildlineCall:
                str_ClickToCall = "08001111";
                clickToCall();
                break;
            case R.id.img_FearlessWeb:
                str_ClickToWeb = "https://Fearless.org";
                clickToWeb();
                break;
            case R.id.img_NSPCC_Call:
                str_ClickToCall = "08088005000";
                clickToCall();
                break;
            case R.id.img_National_Bullying_helpline_Call:
                str_ClickToCall = "08452255787";
                clickToCall();
                break;
            case R.id.img_St_Giles_TrustCall:
                str_ClickToCall = "02077088000";
                clickToCall();
                break;
            case R.id.img_St_Giles_TrustWeb:
                str_ClickToWeb = "https://www.stgilestrust.org.uk/help-with-county-lines-gangs-and-similar-issues?gclid=EAIaIQobChMIzfPHqMr66wIVD-ntCh3YvQUDEAAYASAAEgLP8_D_BwE";
                clickToWeb();
                break;
            case R.id.img_West_Midlands_Call:
                str_ClickToCall = "999";
                clickToCall();
                break;
            case R.id.img_West_Midlands_CallNonEmergncy:
                str_ClickToCall = "101";
                clickToCall();
                break;
        }
    }

    /**
     * Builds a tel: URI from the stored number, e.g. "tel:101" for
     * img_West_Midlands_CallNonEmergncy. ACTION_CALL places the call directly rather than opening
     * the dialer first. It needs CALL_PHONE, so without it the permission is asked for instead.
     */
    private void clickToCall() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The tap is not retried after the permission is granted, so the user has to tap the
            // entry again.
            checkCallPermission();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + str_ClickToCall));
        startActivity(intent);
    }

    private void clickToWeb() {
        // ACTION_VIEW with an https URI lets the system choose an app that handles web links.
        // startActivity throws ActivityNotFoundException if no installed app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(str_ClickToWeb));
        startActivity(intent);
    }
}
