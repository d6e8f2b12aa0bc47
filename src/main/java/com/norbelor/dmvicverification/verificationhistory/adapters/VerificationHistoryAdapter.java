/*
 * Binds verification history records to list rows. Each item's certificate type decides whether a
 * coloured dot is shown and in which colour. Its certificate and registration numbers, print code
 * and request time fill three text views. getView inflates a row only when no recycled view is
 * passed, and keeps the looked-up child views in a ViewHolder stored as the view's tag, so reused
 * rows skip findViewById. The request time goes through convertDateTime to put the day first, and
 * the number pair goes through checker, which folds two "null" texts into a dash.
 */
package com.norbelor.dmvicverification.verificationhistory.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.vehicleinformation.MotorVerificationResult;
import com.norbelor.dmvicverification.verificationhistory.models.VerificationHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VerificationHistoryAdapter extends ArrayAdapter<VerificationHistoryModel> {

    /**
     * Same list handed to super; getView reads items from it by position, so each position it
     * receives must index into this list.
     */
    ArrayList<VerificationHistoryModel> verificationHistoryModelArrayList;
    /**
     * Kept to resolve the dot's tint colours in getView.
     */
    Context context;

    public VerificationHistoryAdapter(Context context, int resourceId,
                                      ArrayList<VerificationHistoryModel> verificationHistoryModelArrayList) {
        // Super receives the same row layout that getView inflates and the same list kept in the
        // field.
        super(context, R.layout.verification_history_custom_layout, verificationHistoryModelArrayList);
        this.context = context;
        this.verificationHistoryModelArrayList = verificationHistoryModelArrayList;
    }

    /**
     * Caches a row's four child views; one instance lives in the tag of each inflated row.
     */
    public static class ViewHolder {
        TextView certificateNumber;
        TextView securityCode;
        TextView requestTime;
        ImageView bigDot;
    }

    /**
     * Reformats a timestamp beginning yyyy-MM-ddTHH:mm:ss into dd-MM-yyyy HH:mm:ss, keeping the
     * time of day and moving the day to the front.
     */
    public static String convertDateTime(String inputDateStr) {
        // The fractional seconds are left unparsed; SimpleDateFormat would read them as milliseconds.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // Locale.US fixes both patterns' digits and symbols regardless of the device's locale.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        Date date = null;
        String outputDateStr = null;
        // If parsing fails, outputDateStr stays null and that null is what the method returns.
        try {
            date = inputFormat.parse(inputDateStr);
            outputDateStr = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateStr;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;


        if (view == null) {
            // attachToRoot is false because the list view adds the returned row itself.
            view = LayoutInflater.from(getContext()).inflate(R.layout.verification_history_custom_layout,
                    parent, false);
            viewHolder = new ViewHolder();
            viewHolder.certificateNumber = view.findViewById(R.id.customCertificateNumber);
            viewHolder.securityCode = view.findViewById(R.id.customSecurityCode);
            viewHolder.requestTime = view.findViewById(R.id.customRequestTime);
            viewHolder.bigDot = view.findViewById(R.id.bigDot);
            view.setTag(viewHolder);
        } else {
            // Recycled row: reuse its holder instead of searching the view tree again.
            viewHolder = (ViewHolder) view.getTag();
        }

        try {

            // Type 0 means the row has no dot.
            if (verificationHistoryModelArrayList.get(position).getCertificateTypeId() == 0) {
                viewHolder.bigDot.setVisibility(View.GONE);
            }else {
                // Visibility is set on every bind because a recycled row may have been hidden by
                // an earlier item.
                viewHolder.bigDot.setVisibility(View.VISIBLE);
                switch (verificationHistoryModelArrayList.get(position).getCertificateTypeId()) {
                    case 100:
                        viewHolder.bigDot.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.r100)));
                        break;
                    case 200:
                        viewHolder.bigDot.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.r200)));
                        break;
                    case 300:
                        viewHolder.bigDot.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.r300)));
                        break;
                    case 500:
                        viewHolder.bigDot.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.r500)));
                        break;
                    // Any other type, for example 400, hides the dot just as type 0 does.
                    default:
                        viewHolder.bigDot.setVisibility(View.GONE);
                        break;
                }
            }

            // When both numbers are the text "null" the row shows " - "; otherwise the two numbers
            // are stacked on two lines.
            viewHolder.certificateNumber.setText(checker(verificationHistoryModelArrayList.get(position).getCertificateNumber(),
                    verificationHistoryModelArrayList.get(position).getRegistrationNumber()));
            viewHolder.securityCode.setText(MotorVerificationResult.checker(
                    verificationHistoryModelArrayList.get(position).getPrintCode()));
            // When the time can't be parsed, convertDateTime yields null, and that null is what
            // MotorVerificationResult.checker receives.
            viewHolder.requestTime.setText(MotorVerificationResult.checker(convertDateTime(
                    verificationHistoryModelArrayList.get(position).getRequestTime())));

        } catch (Exception e) {
            // Any failure while binding, such as a position past the list's end, is logged and the
            // row is still returned.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Returns " - " when both values are the text "null", or when certificateNumber is null, since
     * the resulting NullPointerException is caught. A null registrationNumber next to a real
     * certificate number is joined as the text "null": "ABC" and null give ABC, a newline, then
     * null.
     */
    private String checker(String certificateNumber, String registrationNumber) {
        String result = " - ";
        try {
            if(certificateNumber.equals("null") && registrationNumber.equals("null")) {
                result = " - ";
            }else {
                result = certificateNumber+"\n"+registrationNumber;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
