/*
 * Fetches the server list over HTTP, filters it by hostname, country and provider, and caches it
 * on disk with Java serialization. getAllServer builds a fresh Retrofit client on each call and
 * blocks the calling thread until the response arrives. filterServer works on a list from either
 * source and returns a new list, leaving the input untouched. saveToStorage and loadFromStorage
 * form a pair: the file written by one is read back by the other as an ArrayList.
 */
package net.garrania.sshfinder.domain.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.garrania.sshfinder.data.config.ApiConfig;
import net.garrania.sshfinder.data.network.RetrofitFactory;

import retrofit2.Retrofit;

public class ServerService {

	/**
	 * get servers
	 *
	 * @return list or null
	 * @throws IOException
	 */
	public List<Server> getAllServer() throws IOException, NullPointerException {
		// ApiConfig.init runs before baseUrl is read, and a new Retrofit instance and service
		// proxy are built on every call.
		ApiConfig.init();

		Retrofit retrofit = RetrofitFactory.build(ApiConfig.baseUrl());

		// execute() blocks until the response is in, and body() yields null for a non-2xx
		// response, so callers must handle a null list.
		ServerRepository serverRepository = retrofit.create(ServerRepository.class);
		//Executing the request synchronously
		return serverRepository.getAllServer().execute().body();
	}

	/**
	 * A criterion that is null or the literal "All" is switched off, and a server is kept only if
	 * it passes every active one; for example, hostname "All" with country "SG" keeps just the
	 * servers whose getCountry() equals "SG".
	 */
	public List<Server> filterServer(List<Server> serverList, String hostname, String country, String provider) {
		List<Server> filteredServers = new ArrayList<>();


		for (Server server : serverList) {

			if (hostname != null && !hostname.equals("All") && !server.getHostName().equals(hostname)) {
				continue;
			} else if (country != null && !country.equals("All") && !server.getCountry().equals(country)) {
				continue;
			}

			// The provider is the text before the first '-' in each link value, so a link "abc-1"
			// yields "abc". Only servers with exactly one or two links are checked against it;
			// with any other count, or when a link value is one character or shorter (isProvider
			// becomes null), the server passes.
			if (provider != null && !provider.equals("All")) {

				String[] isProvider = null;

				int i = 0;
				isProvider = new String[server.getLinks().size()];

				for (String str : server.getLinks().keySet()) {
					try {

						if (server.getLinks().get(str).length() <= 1) {
							isProvider = null;
							break;
						}

						isProvider[i] = server.getLinks().get(str).split("-")[0];

						++i;

					} catch (NumberFormatException e) {
						System.out.println("NumberFormatException --> " + str);
                        e.printStackTrace();
						isProvider = null;
					}
				}

				if (isProvider != null && isProvider.length == 1 && !isProvider[0].equals(provider)
						|| isProvider != null && isProvider.length == 2
						&& !isProvider[0].equals(provider) && !isProvider[1].equals(provider)) {
					continue;
				}
			}

			// jika current server dapat lolos seluruh kondisi filter, tambahkan
			filteredServers.add(server);
		}

		return filteredServers;
	}

	/**
	 * Writes the whole list in one writeObject call and overwrites the file; every Server must be
	 * Serializable or writeObject throws.
	 */
	public void saveToStorage(File fileOutput, List<Server> serverList) throws IOException {

		FileOutputStream fileOutputStream = new FileOutputStream(fileOutput);
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
		objectOutputStream.writeObject(serverList);

		objectOutputStream.close();
		fileOutputStream.close();
	}

	/**
	 * Returns null rather than an empty list when the file is absent, so callers can tell "no
	 * cache" apart from "empty cache".
	 */
	public List<Server> loadFromStorage(File storageFile) throws IOException, ClassNotFoundException {

		if (!storageFile.exists()) {
			return null;
		}

		return loadFromStorage(new FileInputStream(storageFile));
	}

    private List<Server> loadFromStorage(InputStream inputStream) throws IOException, ClassNotFoundException {
        ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
        // A file holding any object other than an ArrayList makes this cast throw
        // ClassCastException.
        ArrayList<Server> serverList = (ArrayList) objectInputStream.readObject();
        objectInputStream.close();
        inputStream.close();

        return serverList;
    }

}
