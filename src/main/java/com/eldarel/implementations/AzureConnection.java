package com.eldarel.implementations;

import android.os.AsyncTask;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.eldarel.beans.Tools;
import com.eldarel.listeners.ConnectionListener;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.model.removeCharacters;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Locale;

/**
 * Uploads one file to the "attachments" blob container on a background thread and reports the blob
 * URL through a ConnectionListener.
 */
public class AzureConnection {


    private static final String CONTAINER = "attachments";
    private AzureTask task;
    private boolean isChat;
    private boolean isVideo;
    private static String CONNECTION_STRING  ="";

    public void uploadFile(File file, ConnectionListener listener, String AccountKey, boolean isForChats,
            boolean isVideo) {
        // This field is static, so a task that is still running parses whatever key the most
        // recent call stored.
        CONNECTION_STRING = AccountKey;
        // Set before the task starts so the background thread sees it
        isChat = isForChats;
        task = new AzureTask(listener, file);
        // Each call starts a new task, and this field keeps only the newest one.
        task.execute();
    }


    private class AzureTask extends AsyncTask<Void, Void, Boolean> {

        private ConnectionListener listener;
        private File file;
        private String azureFileUrl;

        public AzureTask(ConnectionListener listener, File file) {
            this.listener = listener;
            this.file = file;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Retrieve storage account from connection-string
                CloudStorageAccount storageAccount =
                        CloudStorageAccount.parse(CONNECTION_STRING);

                // Create the blob client
                CloudBlobClient blobClient =
                        storageAccount.createCloudBlobClient();

                // Get a reference to a container
                // The container name must be lower case
                CloudBlobContainer container =
                        blobClient.getContainerReference(CONTAINER);


                // Create the container if it does not exist
                container.createIfNotExists();

                // Split at the last dot only, so "site.plan.pdf" keeps "site.plan" and "pdf". Non-chat
                // names need a dot, or strings[1] throws and the task reports false.
                // Example: chat file "My Pic.JPG" for subscriber 12 and member 7 becomes "12_7_"
                // plus a 14-digit stamp plus "mypic.jpg", with no separator before the name.
                String[] strings = file.getName().split("\\.(?=[^.]*$)");

                // Chat files: subscriber, member and timestamp before the file name; others: cleaned name, subscriber and timestamp
                String outputFile=isChat? ((SharedPreferencesManager.getSubscriberId() + "_"+SharedPreferencesManager.getMemberId() + "_" + Tools.getStringFromDate(new Date(),"yyyyMMddHHmmss") + file.getName()).replace(" ", "")).toLowerCase(Locale.US) : ((removeCharacters.replaceCharacters(strings[0])+"_"+ SharedPreferencesManager.getSubscriberId() + "_" + Tools.getStringFromDate(new Date(),"yyyyMMddHHmmss") + "." + strings[1]).replace(" ", "")).toLowerCase(Locale.US);

                // Create the blob reference
                CloudBlockBlob blob = container.getBlockBlobReference(outputFile);

                blob.upload(new FileInputStream(file), file.length());
                azureFileUrl = blob.getStorageUri().getPrimaryUri().toString();
                return true;

            } catch (Exception e) {
                // Any failure, from parsing the key through the upload, leaves azureFileUrl null
                // and yields false.
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread; when result is false the listener gets a null URL.
            listener.taskFinished(result, azureFileUrl);
        }
    }


}
