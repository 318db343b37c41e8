/*
 * Runs the in-app store, where Google Play billing callbacks decide which fragment appears and
 * record purchases. Once billing initializes, product listings are fetched. If the launching
 * intent carries "productName", the activity opens that product's detail fragment directly;
 * otherwise it shows the supply list, whose clicks open details. Purchase requests arrive as
 * OnPurchaseButtonPressed events on the application bus and are kept in productID and productName.
 * On a successful purchase, both values are saved as true flags in FastSave. Billing and bus
 * registration are released in onDestroy.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appizona.yehiahd.fastsave.FastSave;
import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnPurchaseButtonPressed;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.SupplyDetailFragment;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.SupplyListFragment;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.IAPUtils;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;

import java.util.List;

public class StoreActivity extends AppCompatActivity implements SupplyListFragment.OnFragmentInteractionListener,
        SupplyDetailFragment.OnFragmentInteractionListener, BillingProcessor.IBillingHandler{

    /**
     * Created in onCreate with this activity as handler, so billing calls back
     * onBillingInitialized, onProductPurchased and onBillingError here.
     */
    BillingProcessor bp; 
    @BindView(R.id.store_fragment_holder) FrameLayout storeFragmentHolder;
    /**
     * Stays null until billing initializes; it supplies the price text looked up by product ID.
     */
    private List<SkuDetails> skuDetailsList; 
    /**
     * Set by the latest purchase button event and read again in onProductPurchased.
     */
    private String productID;
    private String productName;
    /**
     * True when launched with a productName extra; it picks the fragment transaction style and
     * whether a purchase closes the activity.
     */
    private boolean isDirectOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        bp = new BillingProcessor(this, Constants.getGoogleLVLKey(), this);
        // Binding follows setContentView so the holder view already exists. Bus registration is
        // matched by unregister in onDestroy.
        ButterKnife.bind(this);
        BlackyApplication.bus.register(this);
    }

    private void loadSuppliesList(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.store_fragment_holder, new SupplyListFragment(), "SupplyListFragment");
        fragmentTransaction.commit();
    }

    private void openSupplyDescriptionFragment(String productID, String productName){

        // Stays null if the list is null or no SKU matches, so the detail fragment then receives a
        // null "price".
        String supplyPrice = null;

        if (skuDetailsList != null){
            Logger.d("Sku list is not null");
            // The loop does not stop at a match, so if several entries share the ID, the last
            // one's price is used.
            for(SkuDetails skuDetails: skuDetailsList){
                if (skuDetails.productId.equals(productID)){
                    supplyPrice = skuDetails.priceText;
                }
            }
        }else{
            Logger.d("SKU list is null");
        }

        SupplyDetailFragment supplyDetailFragment = new SupplyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", productName);
        bundle.putString("price", supplyPrice);
        supplyDetailFragment.setArguments(bundle);

        // A direct order adds the detail fragment without a back stack entry, so back leaves the
        // store. Browsing replaces the list and records the change, so back returns to the list.
        if (isDirectOrder) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.store_fragment_holder, supplyDetailFragment, "SupplyListFragment");
            fragmentTransaction.commit();
        }else{
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.store_fragment_holder, supplyDetailFragment);
            fragmentTransaction.addToBackStack("supplyDetailsFragment");// name can be null
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onSupplyListClicked(String productID, String productName) {
        openSupplyDescriptionFragment(productID, productName);
    }

    @Override
    public void onProductPurchased(@NonNull String productID, @Nullable TransactionDetails details) {
        // Both the product ID and the collection name become purchased flags; the name comes from
        // the last button event, not from details.
        FastSave.getInstance().saveBoolean(productID, true);
        FastSave.getInstance().saveBoolean(productName, true);

        // A direct order closes the store after buying and returns to the caller; list mode stays
        // open.
        if (isDirectOrder){
            finish();
        }

    }

    /**
     * Looks up the stored purchase for "filmessentials" and logs its raw response data, or logs
     * that none was found.
     */
    private void getPurchaseTransactionDetails() {
        TransactionDetails details = bp.getPurchaseTransactionDetails("filmessentials");
        if (details != null){
            Logger.json(details.purchaseInfo.responseData);
        }else{
            Logger.d("Transactions object null");
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Logger.d("On billing error");
    }

    @Override
    public void onBillingInitialized() {
        fetchAllInAppPurchases();
    }

    private void onCancelClicked(){

    }

    private void fetchAllInAppPurchases(){
        // Listings are fetched before any fragment is shown, so a detail page opened after this
        // can find its price.
        skuDetailsList = bp.getPurchaseListingDetails(IAPUtils.getGooglePlayProductIDList());

        // The "productName" extra alone selects direct mode; "productID" is read but not checked
        // for null.
        if(getIntent().getStringExtra("productName") != null){
            Logger.d("Name in StoreActivity is: " + getIntent().getStringExtra("productName"));
            isDirectOrder = true;
            openSupplyDescriptionFragment(getIntent().getStringExtra("productID"), getIntent().getStringExtra("productName"));
        }else{
            isDirectOrder = false;
            loadSuppliesList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees every result first; only results it does not handle reach the
        // superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Billing is released and the bus unregistered before super.onDestroy, mirroring the setup
        // in onCreate.
        if (bp != null)
            bp.release();
        BlackyApplication.bus.unregister(this);

        super.onDestroy();
    }

    @Subscribe
    public void onPurchaseButtonPressed(OnPurchaseButtonPressed pressedMessage){
        productID = pressedMessage.getProductID();
        productName = pressedMessage.getCollectionName();

        // A "filmessentials" press never starts a purchase here; any other ID launches the Play
        // purchase flow from this activity.
        if(!productID.equals("filmessentials"))
            bp.purchase(this, productID);
    }
}
