/*
 * Holds one FIR search row as seven strings and flattens it into a Parcel and back. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them in that same order.
 */
package obvevo.citizen.odishacitizenapp.e_Fir;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the FIR search result; Parcelable so the list travels from SearchFIRActivity to
 * FirSearchResultActivity in the Intent.
 */
public class SearchResultModel implements Parcelable {
    private String serialNo;
    private String requestNo;
    private String applicantName;
    private String requestDate;
    private String status;
    private String action;
    private String firNo;

    public SearchResultModel(String serialNo, String requestNo, String applicantName, String requestDate,
                             String status, String action, String firNo) {
        this.serialNo = serialNo;
        this.requestNo = requestNo;
        this.applicantName = applicantName;
        this.requestDate = requestDate;
        this.status = status;
        this.action = action;
        this.firNo = firNo;
    }

    /**
     * Reads the seven strings in writeToParcel's order, serialNo first and firNo last. Java
     * evaluates the arguments left to right, so reordering either side would silently swap values
     * between fields.
     */
    protected SearchResultModel(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    /**
     * Android looks up this static field by name to rebuild objects from a Parcel. newArray serves
     * arrays of this type.
     */
    public static final Creator<SearchResultModel> CREATOR = new Creator<SearchResultModel>() {
        @Override
        public SearchResultModel createFromParcel(Parcel in) {
            return new SearchResultModel(in);
        }

        @Override
        public SearchResultModel[] newArray(int size) {
            return new SearchResultModel[size];
        }
    };

    public String getSerialNo() {
        return serialNo;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getStatus() {
        return status;
    }

    public String getAction() {
        return action;
    }

    public String getFirNo() {
        return firNo;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as null and comes back as null from readString.
        dest.writeString(serialNo);
        dest.writeString(requestNo);
        dest.writeString(applicantName);
        dest.writeString(requestDate);
        dest.writeString(status);
        dest.writeString(action);
        dest.writeString(firNo);
    }
}
