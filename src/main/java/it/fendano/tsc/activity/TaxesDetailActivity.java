/*
 * Shows the detail of one tax, passed in the starting Intent, and shuts the screen down when that
 * tax is absent. onCreate reads the tax and its type, sets up the toolbar, and then calls init.
 * init fills the date, code, description, amount and bulletin list from the tax's MAV.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.linearlistview.LinearListView;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.MavAdapter;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.Taxes;

/**
 * Both fields are set only in onCreate, and only when the tax extra is present; init reads both of
 * them.
 */
public class TaxesDetailActivity extends FendanoBaseActivity {
  private Taxes mTax;
  private int mType;
  @BindView(R.id.activity_taxed_detail_list)
  LinearListView mListView;
  @BindView(R.id.activity_taxes_detail_mav_description)
  TextView mMavDescription;
  @BindView(R.id.activity_taxes_detail_total_amount)
  TextView mTotalAmount;
  @BindView(R.id.activity_taxes_detail_mav_code)
  TextView mMavCode;
  @BindView(R.id.activity_taxes_detail_emission_date)
  TextView mEmissionDate;
  @BindView(R.id.activity_taxes_detail_expire_date_label)
  TextView mExpireDateLabel;
  @BindView(R.id.activity_taxes_detail_expire_date)
  TextView mExpireDate;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_taxes_detail);
    ButterKnife.bind(this);
    // Without the tax extra the activity finishes straight away, so init never runs and mTax stays
    // null.
    if (getIntent().hasExtra("it.fendano.tsc.TAX_DETAIL")) {
      mTax = (Taxes) getIntent().getSerializableExtra("it.fendano.tsc.TAX_DETAIL");
      // The type defaults to Taxes.TO_PAY when the extra is missing, so the label then shows the
      // due date.
      mType = getIntent().getIntExtra("it.fendano.tsc.TAX_TYPE",Taxes.TO_PAY);
      initActionBar(R.drawable.ic_ab_up);
      setToolbarTitle(mTax.getTaxDescription());
      init();
      trackScreen("screen-pagamenti_rette_dettaglio");
    }else {
      finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home case falls out of the switch, so super still gets the item and its result is
    // returned.
    switch (item.getItemId()) {
      case android.R.id.home: {
        onBackPressed();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * For EXPIRED and TO_PAY the label and date show the due date, and for PAID they show the
   * payment date. Any other type leaves both views as the layout set them.
   */
  protected void init() {
    if(mType == Taxes.EXPIRED){
      mExpireDateLabel.setText(R.string.expire_date);
      mExpireDate.setText(Formatter.formatDate(mTax.getMav().getDueDate()));
    } else if(mType == Taxes.TO_PAY) {
      mExpireDateLabel.setText(R.string.expire_date);
      mExpireDate.setText(Formatter.formatDate(mTax.getMav().getDueDate()));

    } else if(mType == Taxes.PAID) {
      mExpireDateLabel.setText(R.string.payment_date);
      mExpireDate.setText(Formatter.formatDate(mTax.getMav().getPaymentDate()));
    }
    mMavCode.setText(mTax.getMav().getMavCode());
    mMavDescription.setText(mTax.getMav().getDescription());
    mEmissionDate.setText(Formatter.formatDate(mTax.getMav().getEmissionDate()));
    // The amount passes through Double.valueOf, then Formatter puts it together with the euro
    // string.
    mTotalAmount.setText(Formatter.formatAmount(Double.valueOf(mTax.getDue()),getString(R.string.euro)));
    MavAdapter mavAdapter = new MavAdapter();
    // The list view gets one row per tax bulletin of the MAV, through MavAdapter.
    mavAdapter.setList(mTax.getMav().getTaxBulletinList());
    mListView.setAdapter(mavAdapter);
  }
}
