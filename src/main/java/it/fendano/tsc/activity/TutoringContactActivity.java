/*
 * Lets the user send a contact form to a tutor with a reason, a message and file attachments. On
 * creation it requests the list of reasons, which fills the spinner when it arrives. Choosing a
 * reason and editing the message both re-run checkButtonEnabled, which enables Send only when both
 * are present. Attachments are picked through the system content chooser after a storage
 * permission check. They are read in onActivityResult and kept in mAttachmentList under a 2 MB
 * total cap. Sending builds a PostTutorContactRequest from the reason, the message text and each
 * attachment's encoded path, and confirming the success dialog calls redirectToTutoring.
 */
package it.fendano.tsc.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.SimpleObjectAdapter;
import it.fendano.tsc.adapter.TutoringAttachementAdapter;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.widget.NoDefaultSpinner;
import it.fendano.tsc.model.Attachment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetTutorMotivationRequest;
import it.fendano.tsc.network.message.GetTutorMotivationResponse;
import it.fendano.tsc.network.message.PostTutorContactRequest;
import it.fendano.tsc.util.FileUtils;
import it.fendano.tsc.util.Macros;

import java.util.ArrayList;
import java.util.List;

public class TutoringContactActivity extends FendanoBaseActivity implements View.OnClickListener,
        TutoringAttachementAdapter.AttachmentAdapterCallback, AdapterView.OnItemSelectedListener {

    /**
     * Ties the chooser result in onActivityResult back to getFileToUpload; results carrying any
     * other request code are ignored there.
     */
    private final int REQUEST_CODE_DOC = 10;
    /**
     * Cap on the summed sizes of all attachments, in bytes: 2 * 1024 * 1024 = 2,097,152.
     */
    private final long MAX_ATTACHMENTS_SIZE = 2 * 1024 * 1024; // 2MB

    @BindView(R.id.activity_tutoring_contact_reason_text)
    NoDefaultSpinner mReasonsSpinner;
    @BindView(R.id.activity_tutoring_contact_message_text)
    EditText mMessageEditText;
    @BindView(R.id.activity_tutoring_contact_attach_cta)
    TextView mAddAttachmentCta;
    @BindView(R.id.activity_tutoring_contact_attachment_list)
    RecyclerView mAttachmentRecyclerView;
    @BindView(R.id.activity_tutoring_contact_new_attach_container)
    LinearLayout mNewAttachmentContainer;
    @BindView(R.id.activity_tutoring_contact_new_attach_item_container)
    RelativeLayout mNewAttachmentView;
    @BindView(R.id.activity_tutoring_contact_send_button)
    Button mSendButton;

    /**
     * Filled from the reasons response and given to the spinner's adapter, so a spinner position
     * indexes this list directly.
     */
    List<String> mReasonList;
    private SimpleObjectAdapter mReasonsAdapter;

    /**
     * Null until the user picks a reason; checkButtonEnabled keeps Send disabled while this is
     * null or empty.
     */
    private String mSelectedReason;

    /**
     * Created in init and passed to the attachments adapter; onActivityResult and
     * onDeleteAttachment change it and then notify the adapter.
     */
    private List<Attachment> mAttachmentList;
    private TutoringAttachementAdapter mAttachmentsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutoring_contact);
        ButterKnife.bind(this);

        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.lost_and_found_contact);

        // The request starts before init runs; its listener sets the spinner adapter and selection
        // listener only when a response arrives.
        executeGetMotivationRequest();

        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_tutoring_contact_attach_cta:
            // The call-to-action text and the empty-state item both run the same permission check,
            // so either one opens the chooser once access is granted.
            case R.id.activity_tutoring_contact_new_attach_item_container:
                // The options supply the texts of the dialog that points the user to the app
                // settings when the permission was denied for good.
                Permissions.check(this/*context*/, Macros.Permissions.StoragePermission, null/*rationale*/,
                        new Permissions.Options()
                                .setSettingsText(getString(R.string.goto_settings))
                                .setSettingsDialogMessage(getString(R.string.storage_denied))
                                .setSettingsDialogTitle(getString(R.string.warning))
                                .sendDontAskAgainToSettings(true),
                        new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                // do your task/upload
                                getFileToUpload();
                            }

                            @Override
                            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                // Without the permission no chooser is opened; only this toast
                                // tells the user why.
                                Toast.makeText(TutoringContactActivity.this, getString(R.string.attachment_upload_permissions), Toast.LENGTH_LONG).show();
                            }
                        });
                break;
            case R.id.activity_tutoring_contact_send_button:
                executePostTutorContactRequest();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.activity_tutoring_contact_reason_text) {
            // mReasonList holds the same entries the adapter was given, so the spinner position
            // maps straight to the chosen reason.
            mSelectedReason = mReasonList.get(position);
            checkButtonEnabled();
        }
    }

    /**
     * Nothing selected keeps the previous reason and the current button state.
     */
    @Override
    public void onNothingSelected(AdapterView<?> view) {
    }

    @Override
    public void onDeleteAttachment(Attachment attachment) {
        // Removal matches the Attachment object itself; if it was the last one,
        // refreshAttachmentsView switches back to the empty state.
        mAttachmentList.remove(attachment);
        mAttachmentsAdapter.notifyDataSetChanged();
        refreshAttachmentsView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser or a result for another request code falls through with no change.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_DOC) {
            Cursor returnCursor = null;
            try {
                Uri uri = data.getData();
                // Reads the picked document's metadata; the cursor is closed in the finally block
                // on every path, including failures.
                returnCursor = getContentResolver().query(uri, null, null, null, null);
                if (uri != null) {
                    Attachment attachment = new Attachment();

                    // The encoded path is what gets sent later; if encoding yields null, the
                    // attachment keeps no encoded path but is still added.
                    String pathEncoded = FileUtils.encode(FileUtils.getPath(this, uri));
                    if (pathEncoded != null) {
                        attachment.setUrlEncoded(pathEncoded);
                    }

                    // The query, since it only applies to a single document, will only return
                    // one row. There's no need to filter, sort, or select fields, since we want
                    // all fields for one document.
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);

                    // Only the first row is read, since a query for a single document returns one
                    // row.
                    returnCursor.moveToFirst();

                    attachment.setName(returnCursor.getString(nameIndex));
                    long size = returnCursor.getLong(sizeIndex);
                    attachment.setSize(size);

                    // Sizes already attached are summed so the cap covers the new file too; for
                    // example, 1.5 MB attached plus a 0.6 MB file gives 2.1 MB, above the cap, so
                    // the file is rejected.
                    long totalSizeExisting = 0;

                    for (Attachment att : mAttachmentList) {
                        totalSizeExisting += att.getSize();
                    }

                    // The test is strictly greater, so a total of exactly 2,097,152 bytes is still
                    // accepted.
                    if ((totalSizeExisting + attachment.getSize()) > MAX_ATTACHMENTS_SIZE) {

                        MessageDialog.SingleButtonCallback callback = new MessageDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(MessageDialog dialog) {
                                dialog.dismiss();
                            }
                        };

                        // The dialog only closes itself; the picked file is dropped and the list
                        // stays as it was.
                        showMessageDialog(
                                getString(R.string.app_name),
                                getString(R.string.file_upload_error),
                                getString(R.string.close),
                                0,
                                callback);
                    } else {
                        mAttachmentList.add(attachment);
                        // The adapter is handed the list again before being notified, and the
                        // call-to-action and containers then switch to the filled state.
                        mAttachmentsAdapter.setList(mAttachmentList);
                        mAttachmentsAdapter.notifyDataSetChanged();
                        refreshAttachmentsView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MessageDialog.SingleButtonCallback callback = new MessageDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MessageDialog dialog) {
                        dialog.dismiss();
                    }
                };

                showMessageDialog(
                        getString(R.string.app_name),
                        getString(R.string.file_upload_error),
                        getString(R.string.close),
                        0,
                        callback);
            } finally {
                if (returnCursor != null) {
                    returnCursor.close();
                }
            }
        }
    }

    private void init() {

        mAddAttachmentCta.setOnClickListener(this);
        mSendButton.setOnClickListener(this);
        mNewAttachmentView.setOnClickListener(this);

        // Starts empty; later changes come only from onActivityResult and onDeleteAttachment.
        mAttachmentList = new ArrayList<>();
        mAttachmentsAdapter = new TutoringAttachementAdapter(mAttachmentList, this, this);
        mAttachmentsAdapter.notifyDataSetChanged();
        mAttachmentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAttachmentRecyclerView.setAdapter(mAttachmentsAdapter);

        // Every edit of the message re-checks whether Send may be enabled; only afterTextChanged
        // does any work.
        mMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkButtonEnabled();
            }
        });
    }

    /**
     * Switches between two states: with attachments, the list is shown and the call-to-action uses
     * the add text; with none, the new-attachment item is shown and it uses the insert text.
     */
    private void refreshAttachmentsView() {
        if (mAttachmentList != null && mAttachmentList.size() > 0) {
            mAddAttachmentCta.setText(R.string.add);
            mNewAttachmentContainer.setVisibility(View.GONE);
            mAttachmentRecyclerView.setVisibility(View.VISIBLE);

        } else {
            mAddAttachmentCta.setText(R.string.insert);
            mNewAttachmentContainer.setVisibility(View.VISIBLE);
            mAttachmentRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Send is enabled only with a non-empty selected reason and a message of at least one
     * character; a message of only spaces still counts as present.
     */
    private void checkButtonEnabled() {
        if (mSelectedReason != null && !mSelectedReason.isEmpty() && !mMessageEditText.getText().toString().isEmpty()) {
            mSendButton.setEnabled(true);
        } else {
            mSendButton.setEnabled(false);
        }
    }

    private void getFileToUpload() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted, while CATEGORY_OPENABLE limits the chooser to documents that
        // can be opened as streams.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_DOC);
    }

    /**
     * Requests the available contact motivations and fills the reasons spinner
     */
    private void executeGetMotivationRequest() {

        // perform request
        final GetTutorMotivationRequest request = new GetTutorMotivationRequest();
        getRequestProxy().executeGetTutorMotivationRequest(request, new GetMotivationResponseListener());
    }

    public class GetMotivationResponseListener extends NetworkRequestListener<GetTutorMotivationResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetTutorMotivationResponse response) {
            // On a null response the spinner gets no adapter and no selection listener, so no
            // reason can be chosen and mSelectedReason stays null.
            if (response != null) {
                mReasonList = response.getMotivations();

                mReasonsAdapter = new SimpleObjectAdapter();
                mReasonsAdapter.setList(mReasonList);

                mReasonsSpinner.setAdapter(mReasonsAdapter);
                // The selection listener is registered only here, after mReasonList is set, so
                // onItemSelected reads a filled list.
                mReasonsSpinner.setOnItemSelectedListener(TutoringContactActivity.this);
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int statusCode) {
            handleResponseError(response, statusCode);
        }
    }

    /**
     * Sends the contact form with the selected motivation, the message and the attachments
     */
    private void executePostTutorContactRequest() {

        // perform request
        final PostTutorContactRequest request = new PostTutorContactRequest();
        // The reason and message are read at the moment of sending, so edits made up to the tap
        // are included.
        request.setMotivation(mSelectedReason);
        request.setDescription(mMessageEditText.getText().toString());

        List<String> attachments = new ArrayList<>();
        // Only each attachment's encoded path is sent, in list order; the name and size stay
        // local.
        for (Attachment att : mAttachmentList) {
            attachments.add(att.getUrlEncoded());
        }

        request.setFiles(attachments);

        getRequestProxy().executePostTutorContactRequest(request, new PostTutorContactRequestListener());
    }

    public class PostTutorContactRequestListener extends NetworkRequestListener<GenericResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GenericResponse response) {
            MessageDialog.SingleButtonCallback callback = new MessageDialog.SingleButtonCallback() {

                @Override
                public void onClick(MessageDialog dialog) {
                    // Only confirming the success dialog leaves this screen, by calling
                    // redirectToTutoring.
                    redirectToTutoring();
                }
            };

            showMessageDialog(
                    getString(R.string.form_successfully_sent),
                    getString(R.string.recieve_response_on_email),
                    getString(R.string.confirm),
                    1,
                    callback);
        }

        @Override
        public void onResponseError(GenericResponse response, int statusCode) {
            handleResponseError(response, statusCode);
        }
    }
}
